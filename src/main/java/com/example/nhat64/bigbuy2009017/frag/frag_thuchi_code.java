/*
 * Shows the income and spending list for one chosen day. That list is one combined bill-total row
 * plus the rows from the moneys table, with income, spending and remaining totals above it. A date
 * picked from the calendar button or the date label becomes a year-month-day string for the query
 * and a day-month-year string for display, and both go to show_thuchi_selectDay, which reloads the
 * list, rewires row clicks and recomputes the totals. Clicking a row shows its edit and delete
 * buttons; these and the add button open ThuchiConfigActivity, and onActivityResult reloads the
 * list when it returns OK. Most views and the list data sit in static fields shared by these
 * callbacks.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterThuchi;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.ThuchiConfigActivity;
import com.example.nhat64.bigbuy2009017.item.ItemJsonBillSelectedDay;
import com.example.nhat64.bigbuy2009017.item.ItemThuchi;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class frag_thuchi_code extends Fragment {

    // Back button
    public void backPress() {
        // Returns to the dashboard by switching MainActivity's shared action bar and layouts;
        // nothing in this fragment is reset.
        MainActivity.actionBar.hide();
        MainActivity.Layout_Dashboard.setVisibility(View.VISIBLE);
        MainActivity.Layout_thuchi.setVisibility(View.GONE);
    }

    // Show lich search money
    static ImageButton btn_searchTime;      // show cửa sổ chọn lịch
    /**
     * Holds the date last picked; the label handler replaces it with today before opening the
     * picker, while the calendar button opens at the last pick.
     */
    Calendar calendar_xemThuchi;            // kich hoạt lịch để xem thu chi

    // Show thuchi listview
    static ListView lv_thuchi;                      // listview thiết lập thuc chi
    static AdapterThuchi adapterThuchi;             // thuchi adapter cho listview
    /**
     * Replaced on each reload by show_thuchi_selectDay and read by show_in_out_remain for the
     * totals.
     */
    static ArrayList<ItemThuchi> arayThuchi = new ArrayList<ItemThuchi>();      // dữ liệu thuchi
    /**
     * Used as both bounds of the date filter, and kept so onActivityResult can reload the same day
     * after an edit or delete.
     */
    public static String str_timeEndYMD = "";          // ngày đang xem (năm-tháng-ngày)
    /**
     * Day-month-year form shown in the label and also stored as the time text of the combined bill
     * row.
     */
    public static String str_timeEndDMY = "";

    static TextView tv_item_comment;                // comment sua xoa
    static TextView tv_item_type_num;               // comment sua xoa
    static TextView tv_item_type_char;              // comment sua xoa
    static TextView tv_item_code;                   // comment sua,xoa
    static TextView tv_item_hidenmoney;             // truy xuat money

    static ImageButton btn_item_sua;                                // nút sua xoa
    static ImageButton btn_item_xoa;                                // nút sua xoa
    static TextView tv_show_moneychi;                                // show tổng chi
    static TextView tv_show_moneythu;                                // show tổng thu
    static TextView tv_show_moneyremain;                             // show tổng con lại
    static TextView tv_select_time_thuchi;

    static LinearLayout Layout_thuchi_new;
    static LinearLayout Layout_thuchi_modify;
    static LinearLayout Layout_thuchi_del;
    static LinearLayout Layout_thuchi_view;
    static ImageButton btn_newThuchi;

    /**
     * Recomputed from zero on every reload; only rows of type 1 add to money_thu and only rows of
     * type 0 add to money_chi.
     */
    static int money_thu = 0;
    static int money_chi = 0;
    static int money_remain = 0;

    /**
     * Request codes that onActivityResult tells apart; only requestThem resets the view to today,
     * while the other two reload the day being shown.
     */
    int requestThem = 90;
    int requestXoa = 91;
    int requestSua = 92;
    /**
     * The last clicked row view, kept so its buttons can be hidden when another row is clicked.
     */
    View view_item_dachon = null;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_thuchi = inflater.inflate(R.layout.frag_thuchi, container, false);
        // Starts at the current date so the first picker opens on today.
        calendar_xemThuchi = Calendar.getInstance();

        // thêm mới thu chi
        btn_newThuchi = (ImageButton) view_thuchi.findViewById(R.id.btn_newThuchi);
        btn_newThuchi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ThuchiConfigActivity.class);
                // The add action sends no item extras, unlike edit and delete, which send the
                // selected row's fields.
                intent.putExtra("key_action", "them");
                startActivityForResult(intent, requestThem);
            }
        });

        // chọn ngày tìm kiếm
        btn_searchTime = (ImageButton) view_thuchi.findViewById(R.id.btn_thuchi_lich);
        btn_searchTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based like Calendar's, so it is set directly;
                        // writing it back here makes the next picker from this button open on this
                        // date.
                        calendar_xemThuchi.set(year, month, dayOfMonth);
                        str_timeEndYMD = MainActivity.fortmat_to_ymd.format(calendar_xemThuchi.getTime());
                        str_timeEndDMY = MainActivity.fortmat_to_dmy.format(calendar_xemThuchi.getTime());
                        tv_select_time_thuchi.setText(str_timeEndDMY);
                        show_thuchi_selectDay(str_timeEndYMD);
                    }
                }, calendar_xemThuchi.get(Calendar.YEAR), calendar_xemThuchi.get(Calendar.MONTH), calendar_xemThuchi.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        tv_show_moneychi = (TextView) view_thuchi.findViewById(R.id.tv_MoneyOut);
        tv_show_moneythu = (TextView) view_thuchi.findViewById(R.id.tv_MoneyIn);
        tv_show_moneyremain = (TextView) view_thuchi.findViewById(R.id.tv_MoneyRemain);
        tv_select_time_thuchi = (TextView) view_thuchi.findViewById(R.id.tv_thuchi_lich);
        tv_select_time_thuchi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting here makes the label always open the picker on today rather than on
                // the last chosen day.
                calendar_xemThuchi = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar_xemThuchi.set(year, month, dayOfMonth);
                        str_timeEndYMD = MainActivity.fortmat_to_ymd.format(calendar_xemThuchi.getTime());
                        str_timeEndDMY = MainActivity.fortmat_to_dmy.format(calendar_xemThuchi.getTime());
                        tv_select_time_thuchi.setText(str_timeEndDMY);
                        show_thuchi_selectDay(str_timeEndYMD);
                    }
                }, calendar_xemThuchi.get(Calendar.YEAR), calendar_xemThuchi.get(Calendar.MONTH), calendar_xemThuchi.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // The list stays empty until show_thuchi_selectDay or showThuchiDefault is called;
        // onCreateView loads no data itself.
        lv_thuchi = (ListView) view_thuchi.findViewById(R.id.lv_thuchi_selectDay);

        Layout_thuchi_modify = (LinearLayout) view_thuchi.findViewById(R.id.layout_sua_thuchi);
        Layout_thuchi_del = (LinearLayout) view_thuchi.findViewById(R.id.layout_xoa_thuchi);
        Layout_thuchi_new = (LinearLayout) view_thuchi.findViewById(R.id.layout_them_thuchi);
        Layout_thuchi_view = (LinearLayout) view_thuchi.findViewById(R.id.layout_view_thuchi);

        return view_thuchi;
    }

    // Lấy mảng thu chi = tổng bán hàng + thu chi trong database
    private ArrayList<ItemThuchi> getArayThuchi(String where) {
        int sum_bill_pay = 0;   // tổng tiền của các bill theo điều kiện where
        ArrayList<ItemThuchi> arrayList = new ArrayList<ItemThuchi>();
        // Bills matching the same where clause are folded into one row of type 1 with id 9999,
        // added only when at least one bill exists; three bills of 100, 200 and 300 give one row
        // of 600 whose label shows count 3.
        ArrayList<ItemJsonBillSelectedDay> billSelectedDays = MainActivity.f_bill_today.GetBill_json(where);
        int count_bill = billSelectedDays.size();
        if (count_bill > 0) {
            for (int k = 0; k < count_bill; k++) {
                sum_bill_pay += billSelectedDays.get(k).Money;
            }
            arrayList.add(new ItemThuchi(9999, 1, sum_bill_pay, "Thu bán hàng(" + count_bill + " hóa đơn)", str_timeEndDMY));
        }

        // income and outcome lay tu database
        Cursor cursor = frag_login_code.database.rawQuery("SELECT id,type,money, strftime('%H:%M:%S',time)as time,comment FROM moneys where" + " " + where, null);
        // Columns are read by position, so the order in the SELECT list must match these indexes.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int id = cursor.getInt(0);
            int type = cursor.getInt(1);
            int money = cursor.getInt(2);
            String time = cursor.getString(3);
            String comment = cursor.getString(4);
            arrayList.add(new ItemThuchi(id, type, money, comment, time));
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Sums the current list and shows the results with locale grouping: rows of type 1 with
     * 500000, type 0 with 200000 and type 0 with 50000 give thu 500000, chi 250000 and remain
     * 250000; rows of any other type are left out.
     */
    private void show_in_out_remain() {
        money_remain = 0;
        money_chi = 0;
        money_thu = 0;
        for (int k = 0; k < arayThuchi.size(); k++) {
            ItemThuchi tien = arayThuchi.get(k);
            if (tien.money_type_ == 1) {
                money_thu += tien.money_money;
            }
            if (tien.money_type_ == 0) {
                money_chi += tien.money_money;
            }
        }
        // Can be negative when spending exceeds income.
        money_remain = money_thu - money_chi;
        tv_show_moneyremain.setText(NumberFormat.getIntegerInstance().format(money_remain));
        tv_show_moneythu.setText(NumberFormat.getIntegerInstance().format(money_thu));
        tv_show_moneychi.setText(NumberFormat.getIntegerInstance().format(money_chi));
    }


    public void show_thuchi_selectDay(String Date_string) {
        // The same day string is both bounds, so only records whose date part equals that day
        // match; the bill-total row comes first, then the moneys rows in query order.
        arayThuchi = getArayThuchi("date(time) between '" + Date_string + "' and '" + Date_string + "'");
        // A new adapter is built on each reload rather than refreshing the old one.
        adapterThuchi = new AdapterThuchi(getActivity(), arayThuchi);
        lv_thuchi.setAdapter(adapterThuchi);
        adapterThuchi.notifyDataSetChanged();
        // Set again on every reload; each click first updates the selected-row fields and button
        // visibility, then binds the edit and delete actions to that row's buttons.
        lv_thuchi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // xu ly listviewclick
                Xwly_listviewClick(view);

                btn_item_sua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Edit and delete differ only in the action string and request code passed
                        // on.
                        Xwly_buttonClick("sua", requestSua);
                    }
                });
                btn_item_xoa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Xwly_buttonClick("xoa", requestXoa);
                    }
                });

                // Records the clicked row after its buttons are rebound; Xwly_listviewClick has
                // already set it on the first click.
                view_item_dachon = view;
            }
        });

        // tinh tong thu chi
        show_in_out_remain();
    }

    /**
     * Resets the view to today: the query string comes from MainActivity.getTodayYMD, while the
     * label is formatted from a fresh Calendar.
     */
    public void showThuchiDefault() {
        calendar_xemThuchi = Calendar.getInstance();
        str_timeEndYMD = MainActivity.getTodayYMD();
        str_timeEndDMY = MainActivity.fortmat_to_dmy.format(calendar_xemThuchi.getTime());
        tv_select_time_thuchi.setText(str_timeEndDMY);
        show_thuchi_selectDay(str_timeEndYMD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestThem) {
                showThuchiDefault();
            } else {
                show_thuchi_selectDay(str_timeEndYMD);
            }
        }
    }

    /**
     * Captures the clicked row's text views into the shared fields read by Xwly_buttonClick, hides
     * the buttons on the previously selected row and shows them on this one.
     */
    void Xwly_listviewClick(View view_item) {
        tv_item_code = (TextView) view_item.findViewById(R.id.tv_thuchi_code_item);
        tv_item_comment = (TextView) view_item.findViewById(R.id.tv_thuchi_comment_item);
        tv_item_type_char = (TextView) view_item.findViewById(R.id.tv_thuchi_typeChar_item);
        tv_item_hidenmoney = (TextView) view_item.findViewById(R.id.tv_thuchi_money_hiden_item);
        tv_item_type_num = (TextView) view_item.findViewById(R.id.tv_thuchi_typeNum_item);
        // First click: there is no earlier row whose buttons need hiding.
        if (view_item_dachon == null) {
            btn_item_xoa = (ImageButton) view_item.findViewById(R.id.btn_xoaGD);
            btn_item_xoa.setVisibility(View.VISIBLE);
            btn_item_sua = (ImageButton) view_item.findViewById(R.id.btn_suaGD);
            btn_item_sua.setVisibility(View.VISIBLE);
            view_item_dachon = view_item;
        } else {
            btn_item_xoa = (ImageButton) view_item_dachon.findViewById(R.id.btn_xoaGD);
            btn_item_xoa.setVisibility(View.GONE);
            btn_item_xoa = (ImageButton) view_item.findViewById(R.id.btn_xoaGD);
            btn_item_xoa.setVisibility(View.VISIBLE);

            btn_item_sua = (ImageButton) view_item_dachon.findViewById(R.id.btn_suaGD);
            btn_item_sua.setVisibility(View.GONE);
            btn_item_sua = (ImageButton) view_item.findViewById(R.id.btn_suaGD);
            btn_item_sua.setVisibility(View.VISIBLE);
        }
        // The combined bill row, created with id 9999, gets neither button; the code text must
        // parse as an int.
        if (Integer.parseInt(tv_item_code.getText().toString())==9999) {
            btn_item_sua.setVisibility(View.GONE);
            btn_item_xoa.setVisibility(View.GONE);
        }
    }

    /**
     * Needs Xwly_listviewClick to have run so the row fields point at the selected row; the extras
     * carry that row's text and the action string.
     */
    void Xwly_buttonClick(String action, int request) {
        Intent intent = new Intent(getActivity(), ThuchiConfigActivity.class);
        // luu thuc chi
        intent.putExtra("key_comment", tv_item_comment.getText());
        intent.putExtra("key_typeNum", tv_item_type_num.getText());
        intent.putExtra("key_typeChar", tv_item_type_char.getText());
        intent.putExtra("key_itemCode", tv_item_code.getText());
        // The money value comes from the row's hidden money view as trimmed text.
        intent.putExtra("key_itemMoney", tv_item_hidenmoney.getText().toString().trim());
        intent.putExtra("key_action", action);
        startActivityForResult(intent, request);
    }
}
