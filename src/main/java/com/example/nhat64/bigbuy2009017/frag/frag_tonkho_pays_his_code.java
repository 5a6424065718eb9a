/*
 * Shows the store's stock list, each item's history of stock movements, and a form for adding
 * imported stock, all as three panels in one layout where only one panel is shown at a time.
 * Tapping an item opens its history; long-pressing it opens the import form. Confirming an import
 * appends a row to storetrans, writes the new stock count into menuitems and reloads the list. All
 * reads and writes go through the shared database held by frag_login_code, and the list views
 * exist only after onCreateView has run.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterPayHis_detail;
import com.example.nhat64.bigbuy2009017.Adaptor.AdapterPayHis_main;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemPayHisdetail;
import com.example.nhat64.bigbuy2009017.item.ItemPayHismain;

import java.util.ArrayList;

public class frag_tonkho_pays_his_code extends Fragment {
    /**
     * Code and name of the item the user last tapped or long-pressed. They are read from that
     * row's text views, and the OK button and the confirmation dialog use them later.
     */
    String str_code_selected, str_name_selected;
    LinearLayout ln_history_payAndImport, ln_nhap_hang, ln_tonkho;
    TextView tv_tenhang_them, tv_soluong_them, tv_code_selected, tv_name_selected;
    Button btn_nhap_ok, btn_nhap_huy;
    EditText edt_sl_nhap;
    ListView lv_payhisM, lv_payhisD;
    /**
     * Parsed import quantity, held between the OK click and the dialog.
     */
    int sluongTam;

    /**
     * Static, so one list of each kind is shared by every instance of this fragment.
     */
    static ArrayList<ItemPayHisdetail> list_payhisD;
    static ArrayList<ItemPayHismain> list_payhisM;
    AdapterPayHis_main adapterPayHis;
    /**
     * Scratch fields, overwritten for each cursor row while the item lists are built.
     */
    String itemCode, itemText;
    int stockCount, importCount, exportCount, remainCount, sellCount;

    public frag_tonkho_pays_his_code() {

    }

    /**
     * Steps back one panel. The stock-panel check runs first, so coming back from history or
     * import only reopens the stock panel and does not also leave the screen in the same call.
     */
    public void backPress() {
        if(ln_tonkho.getVisibility()==View.VISIBLE ) {
            MainActivity.actionBar.hide();
            MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
            MainActivity.Layout_tonkho_pay_his.setVisibility(View.GONE);
        }
        if(ln_history_payAndImport.getVisibility()==View.VISIBLE) {
            ln_history_payAndImport.setVisibility(View.GONE);
            ln_tonkho.setVisibility(View.VISIBLE);
            MainActivity.actionBar.setTitle("Kho hàng");
        }
        if(ln_nhap_hang.getVisibility()==View.VISIBLE) {
            ln_tonkho.setVisibility(View.VISIBLE);
            ln_nhap_hang.setVisibility(View.GONE);
            MainActivity.actionBar.setTitle("Kho hàng");
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The three panels below start out with only the stock panel visible; the history and
        // import panels are hidden here.
        View frag_payhis = inflater.inflate(R.layout.frag_tonkho_nhatky, container, false);

        //o ghi lich su
        ln_history_payAndImport = (LinearLayout) frag_payhis.findViewById(R.id.layout_thongke_nhapxuat);
        ln_history_payAndImport.setVisibility(View.GONE);
        //o nhap hang
        ln_nhap_hang = (LinearLayout) frag_payhis.findViewById(R.id.ln_nhapkho);
        ln_nhap_hang.setVisibility(View.GONE);

        //o ton kho
        ln_tonkho = (LinearLayout) frag_payhis.findViewById(R.id.layout_thongke_tonkho);
        tv_tenhang_them = (TextView) frag_payhis.findViewById(R.id.tv_tenhang_nhaphang);
        tv_soluong_them = (TextView) frag_payhis.findViewById(R.id.edt_soluong_nhaphang);

        edt_sl_nhap = (EditText) frag_payhis.findViewById(R.id.edt_soluong_nhaphang);
        btn_nhap_ok = (Button) frag_payhis.findViewById(R.id.btn_khohang_them_ok);
        btn_nhap_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a warning and leaves the form open without touching the
                // database.
                String str = edt_sl_nhap.getText().toString();
                if (str.length() == 0) {
                    Toast.makeText(getActivity(), "Chưa nhập số lượng", Toast.LENGTH_SHORT).show();
                } else {
                    // The field is cleared before parsing, so bad input also leaves it empty.
                    edt_sl_nhap.setText("");
                    // Text that is not an integer or is outside int range is rejected like empty
                    // input.
                    try { sluongTam = Integer.parseInt(str); } catch (NumberFormatException e) { Toast.makeText(getActivity(), "Chưa nhập số lượng", Toast.LENGTH_SHORT).show(); return; }
                    // str_code_selected was set by the long-press that opened this form.
                    ShowDialog_xacnhan_nhaphang(str_code_selected, sluongTam);
                    //che phim khi xac nhan nhap hang
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_sl_nhap.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        });
        btn_nhap_huy = (Button) frag_payhis.findViewById(R.id.btn_khohang_them_cancel);
        // Cancel resets every panel to the stock view and drops any typed quantity.
        btn_nhap_huy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //quay lai man hinh nut goc
                ln_nhap_hang.setVisibility(View.GONE);
                ln_history_payAndImport.setVisibility(View.GONE);
                ln_tonkho.setVisibility(View.VISIBLE);
                edt_sl_nhap.setText("");
                //che phim
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_sl_nhap.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        lv_payhisM = (ListView) frag_payhis.findViewById(R.id.lv_pays_hismain);
        lv_payhisM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The code and name come from the clicked row's own views, not from list_payhisM.
                tv_code_selected = (TextView) view.findViewById(R.id.tv_payhis_menuCode);
                str_code_selected = tv_code_selected.getText().toString();
                tv_name_selected = (TextView) view.findViewById(R.id.tv_payhis_menuName);
                str_name_selected = tv_name_selected.getText().toString();

                // The history list is rebuilt for this code before its panel becomes visible.
                Show_pays_hisD(str_code_selected);
                ln_history_payAndImport.setVisibility(View.VISIBLE);
                ln_nhap_hang.setVisibility(View.GONE);
                ln_tonkho.setVisibility(View.GONE);
                MainActivity.actionBar.setTitle(str_name_selected);
            }
        });

        // Returning true marks the long press as handled, so the tap listener does not also open
        // the history panel.
        lv_payhisM.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.actionBar.setTitle("Nhập hàng");
                ln_nhap_hang.setVisibility(View.VISIBLE);
                ln_tonkho.setVisibility(View.GONE);
                // Code and name are captured here for the import: the dialog later shows the name
                // and saves under the code.
                tv_code_selected = (TextView) view.findViewById(R.id.tv_payhis_menuCode);
                str_code_selected = tv_code_selected.getText().toString();
                tv_name_selected = (TextView) view.findViewById(R.id.tv_payhis_menuName);
                str_name_selected = tv_name_selected.getText().toString();
                tv_tenhang_them.setText(str_name_selected);

                ln_history_payAndImport.setVisibility(View.GONE);
                ln_nhap_hang.setVisibility(View.VISIBLE);
                ln_tonkho.setVisibility(View.GONE);
                return true;
            }
        });
        lv_payhisD = (ListView) frag_payhis.findViewById(R.id.lv_pays_hisdetail);
        return frag_payhis;


    }

    /**
     * Asks the user to confirm an import. The dialog cannot be dismissed by back or outside taps,
     * so one of its two buttons must be chosen.
     */
    public void ShowDialog_xacnhan_nhaphang(final String code, final int sl) {
        AlertDialog.Builder confilm = new AlertDialog.Builder(getActivity());
        confilm.setCancelable(false);
        confilm.setTitle("Nhập kho ");
        // For example, 5 units of an item named Tea gives "Thêm 5 Tea ?".
        confilm.setMessage("Thêm " + sl + " " + str_name_selected + " ?");
        confilm.setIcon(R.drawable.ic_icon);
        //neu dong y
        confilm.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SaveImport_Transaction(code, sl);
                // The stock list is reloaded so the row shows the count just written to menuitems.
                Show_pays_hisM();
                dialog.dismiss();
            }
        });
        //neu huy
        confilm.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = confilm.create();
        alert11.show();

    }

    /**
     * Adds importnew_count to the item's last recorded balance. It logs a storetrans row holding
     * the old balance, the amount imported and the new balance, then copies the new balance into
     * menuitems.
     */
    void SaveImport_Transaction(String code, int importnew_count) {
        int remainnew = 0;
        int remainold = 0;
        String sqlQery = "";
        Cursor cursor = null;
        //tim ban ghi gan nhat
        sqlQery = "select id,time,sin,shave,JulianDay(strftime('%Y-%m-%d',('now')))-JulianDay(strftime('%Y-%m-%d',time))  from storetrans  where code=? order by id desc limit 1";
        cursor = frag_login_code.database.rawQuery(sqlQery, new String[]{code});
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            remainold = cursor.getInt(3);
            // For example, a last balance of 12 plus an import of 5 gives remainnew 17.
            remainnew = remainold + importnew_count;
        } else {
            // An item with no storetrans rows yet starts from zero, so the new balance equals the
            // imported amount.
            remainold = 0;
            remainnew = importnew_count;
        }
        cursor.close();
        //luu
        try {
            // The numbers are joined into the SQL text as ints, while the code is bound as a
            // parameter. The timestamp uses the device's local time.
            sqlQery = "insert into storetrans (code,time,slast,sin,shave) values (?,Datetime('now','localtime'),"
                    + remainold + "," + importnew_count + "," + remainnew + ")";

            frag_login_code.database.execSQL(sqlQery, new Object[]{code});
            // menuitems keeps only the current balance; storetrans keeps each step that led to it.
            sqlQery = "update menuitems set SL_tonkho= " + remainnew + " where code=?";
            frag_login_code.database.execSQL(sqlQery, new Object[]{code});
            Toast.makeText(getActivity(), "Nhap thanh cong", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Loi nhap hang", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Builds one entry per menuitems row, ordered by name, with its code, name and current stock
     * count.
     */
    public ArrayList<ItemPayHismain> GetPayHisM() {
        String sql = "SELECT code,name,sl_tonkho FROM menuitems order by name asc";
        ArrayList<ItemPayHismain> ipay = new ArrayList<>();
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            itemCode = cursor.getString(0);
            itemText = cursor.getString(1);
            stockCount = cursor.getInt(2);
            ipay.add(new ItemPayHismain(itemCode, itemText, stockCount));
        }
        cursor.close();
        return ipay;
    }

    /**
     * A new adapter is built over a freshly queried list on every call, instead of updating the
     * old one.
     */
    public void Show_pays_hisM() {
        list_payhisM = GetPayHisM();
        adapterPayHis = new AdapterPayHis_main(getActivity(), list_payhisM);
        lv_payhisM.setAdapter(adapterPayHis);
        adapterPayHis.notifyDataSetChanged();

    }

    /**
     * Lists every storetrans row for one code, oldest first by id, joined to menuitems to get the
     * item name.
     */
    public ArrayList<ItemPayHisdetail> GetPayHisD(String code) {
        // The time column is reformatted to day-month-year hour:minute:second for display.
        String sql = "SELECT name, strftime('%d-%m-%Y %H:%M:%S',time) as time,slast,sin,sout,ssell,shave FROM storetrans s inner join menuitems m on s.code=m.code where m.code=? order by id asc";
        ArrayList<ItemPayHisdetail> ipay = new ArrayList<>();
        Cursor cursor = frag_login_code.database.rawQuery(sql, new String[]{code});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            // Columns are read by position: item name into itemCode, formatted time into itemText,
            // then slast, sin, sout, ssell and shave.
            itemCode = cursor.getString(0);
            itemText = cursor.getString(1);
            stockCount = cursor.getInt(2);
            importCount = cursor.getInt(3);
            exportCount = cursor.getInt(4);
            sellCount = cursor.getInt(5);
            remainCount = cursor.getInt(6);
            // sout and ssell are passed to the constructor in that order, after slast and sin and
            // before the closing balance, shave.
            ipay.add(new ItemPayHisdetail(itemCode, itemText, stockCount, importCount, exportCount, sellCount, remainCount));
        }
        cursor.close();
        return ipay;
    }

    /**
     * Replaces the history list's adapter with one built from the rows for this code.
     */
    public void Show_pays_hisD(String code) {
        list_payhisD = GetPayHisD(code);
        AdapterPayHis_detail adapterPayHisD = new AdapterPayHis_detail(getActivity(), list_payhisD);
        lv_payhisD.setAdapter(adapterPayHisD);
    }


}
