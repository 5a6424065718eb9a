/*
 * Lets the user manage two linked lists in the shared SQLite database: rows of the areas table,
 * shown as a column of buttons, and rows of the tables table, shown in a grid filtered by
 * area_code. One AlertDialog built once in onCreateView serves every add, edit and delete action;
 * whichever handler opens it picks which form panels and button rows become visible. The flags
 * themban, suaban and xoaban, set by that opener, decide whether the dialog's save buttons act on
 * a table row or on an area. The current selection lives in static fields that other classes can
 * read. onCreateView does not call Show_Areas, so the area buttons stay empty until a caller
 * invokes it.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterTable;
import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.Library.GirdExpnad;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

/**
 * Uses the framework android.app.Fragment and reaches straight into static views and sizes of
 * MainActivity, so those must be set up before backPress or ShowTable run.
 */
public class frag_manager_table_area_code extends Fragment {


    /**
     * The button_layout_* rows are the choice buttons shown when the dialog opens, and
     * layout_them, layout_xoa and layout_sua are the input panels revealed by the radio buttons;
     * reset_Dialog_Table hides all six.
     */
    LinearLayout LayoutTable, layout_DanhSach_khuvuc, button_layout_themTable, button_layout_themArea, button_layout_xoa, button_layout_sua,
            layout_them_KV, layout_them, layout_xoa, layout_sua;
    GirdExpnad girdExpnad_ds_table;
    ArrayList<ItemKhuvuc> DanhSachKv;
    Button btnKhuvuc, btn_huy_update, btn_close_dlog, btn_save_update, btn_save_them, btn_save_xoa, btn_huy_them, btn_huy_xoa;
    RadioButton radioButtonThemtb, radioButtonThemarea, radioButtonXoa, radioButtonSua;
    EditText edt_ten_them, edt_ten_update, edt_sdt_update, edt_sdt_them;
    TextView tv_tenKV_dangchon, edt_ten_xoa, edt_sdt_xoa, tv_title;
    AlertDialog Dlog_option;
    View view_dialog_option;
    /**
     * Holds the last area button the user pressed, so Update_khuvuc can rename that button in
     * place without rebuilding the whole area list.
     */
    static Button btn_Current_KV_selected;
    /**
     * Replaced by a fresh list on every ShowTable call; it is the list the current grid adapter
     * reads.
     */
    static ArrayList<ItemTable> Listban;
    /**
     * themban is set true only by the table radio button and false by the area radio button;
     * suaban and xoaban are set true by a grid item tap and false by an area long press. Starting
     * false means the save buttons act on areas until a grid item has been tapped.
     */
    boolean themban = false, suaban = false, xoaban = false;
    /**
     * The save handlers store trimmed input here, and the database helpers read these fields
     * instead of taking parameters, so a handler must assign them before it calls the helper.
     */
    static String tenTable_them_moi = "", tenTable_update = "", SDT_them_moi = "", SDT_update = "", tenKV_them_moi = "",
            tenKV_update = "";
    /**
     * Filled from the tapped grid cell's text and from the pressed area button, then copied back
     * into the dialog's fields when a form panel opens.
     */
    public static String NAME_ofTable_current, NAME_ofKhuvuc_current, SDT_ofTable_current;
    /**
     * CODE_ofKhuvuc_current of -1 means no area is selected; radioButtonThemtb checks for it and
     * Delete_khuvuc restores it. Code 1 is refused by the save handlers, for adding a table to
     * area 1 and for deleting table 1.
     */
    public static int CODE_ofTable_current, CODE_ofKhuvuc_current = -1;

    /**
     * Brings the shared dialog back to a blank state before each opener shows only what it needs.
     * The phone fields, the delete labels and the title are not cleared here, so openers overwrite
     * them themselves.
     */
    void reset_Dialog_Table() {
        button_layout_sua.setVisibility(View.GONE);
        button_layout_themTable.setVisibility(View.GONE);
        button_layout_themArea.setVisibility(View.GONE);
        button_layout_xoa.setVisibility(View.GONE);
        layout_sua.setVisibility(View.GONE);
        layout_them.setVisibility(View.GONE);
        layout_xoa.setVisibility(View.GONE);
        edt_ten_them.setText("");
        edt_ten_update.setText("");

    }


    /**
     * Looks up every dialog widget in view_dialog_option, so it must run after that view is
     * inflated and before any opener shows the dialog. It wires the listeners once and builds
     * Dlog_option a single time; later openers only change visibility and text.
     */
    private void Create_Basic_Dlog_option() {

        radioButtonThemtb = (RadioButton) view_dialog_option.findViewById(R.id.radio_themTablex);
        radioButtonThemarea = (RadioButton) view_dialog_option.findViewById(R.id.radio_themkhux);
        radioButtonXoa = (RadioButton) view_dialog_option.findViewById(R.id.radio_xoaTableAreax);
        radioButtonSua = (RadioButton) view_dialog_option.findViewById(R.id.radio_suaTableAreax);
        edt_ten_them = (EditText) view_dialog_option.findViewById(R.id.edt_tenTableAreax_them);
        edt_ten_update = (EditText) view_dialog_option.findViewById(R.id.edt_tenTableAreax_sua);
        edt_ten_xoa = (TextView) view_dialog_option.findViewById(R.id.edt_tenTableAreax_xoa);
        edt_sdt_them = (EditText) view_dialog_option.findViewById(R.id.edt_SDTTableAreax_them);
        edt_sdt_update = (EditText) view_dialog_option.findViewById(R.id.edt_SDTTableAreax_sua);
        edt_sdt_xoa = (TextView) view_dialog_option.findViewById(R.id.edt_SDTTableAreax_xoa);
        btn_close_dlog = (Button) view_dialog_option.findViewById(R.id.btn_close_dlogTableAreax);
        tv_title = (TextView) view_dialog_option.findViewById(R.id.tv_title_dlogx);
        btn_save_update = (Button) view_dialog_option.findViewById(R.id.btn_save_update_TableAreax);
        btn_save_them = (Button) view_dialog_option.findViewById(R.id.btn_save_them_TableAreax);
        btn_save_xoa = (Button) view_dialog_option.findViewById(R.id.btn_save_xoa_TableAreax);
        btn_huy_them = (Button) view_dialog_option.findViewById(R.id.btn_huy_them_TableAreax);
        btn_huy_update = (Button) view_dialog_option.findViewById(R.id.btn_huy_update_TableAreax);
        btn_huy_xoa = (Button) view_dialog_option.findViewById(R.id.btn_huy_xoa_TableAreax);
        button_layout_sua = (LinearLayout) view_dialog_option.findViewById(R.id.layout_button_sua_TableAreax);
        button_layout_themArea = (LinearLayout) view_dialog_option.findViewById(R.id.layout_button_them_khux);
        button_layout_themTable = (LinearLayout) view_dialog_option.findViewById(R.id.layout_button_them_Tablex);
        button_layout_xoa = (LinearLayout) view_dialog_option.findViewById(R.id.layout_button_xoa_TableAreax);
        layout_them = (LinearLayout) view_dialog_option.findViewById(R.id.layout_them_TableAreax);
        layout_xoa = (LinearLayout) view_dialog_option.findViewById(R.id.layout_xoa_TableAreax);
        layout_sua = (LinearLayout) view_dialog_option.findViewById(R.id.layout_sua_TableAreax);
        // Clearing themban routes btn_save_them to the area insert branch.
        radioButtonThemarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_Dialog_Table();
                themban = false;
                button_layout_themTable.setVisibility(View.GONE);
                layout_them.setVisibility(View.VISIBLE);
                tv_title.setText("Thêm nhóm khach");
            }
        });

        // Setting themban routes btn_save_them to the table insert branch, even when the check
        // below fails.
        radioButtonThemtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_Dialog_Table();
                themban = true;
                // An area must be chosen both by code and by the visible label; otherwise only a
                // toast appears and the input panel stays hidden.
                if (!(CODE_ofKhuvuc_current == -1
                        || tv_tenKV_dangchon.getText().toString().length() == 0)) {
                    button_layout_themArea.setVisibility(View.GONE);
                    layout_them.setVisibility(View.VISIBLE);
                    tv_title.setText("Tạo khách hàng");
                } else {
                    Toast.makeText(getActivity(), "Chưa xác đjnh khu vực", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // xoaban picks which name to show: the tapped table's name after a grid tap, or the
        // selected area's name after an area long press.
        radioButtonXoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_Dialog_Table();
                if (xoaban) {
                    edt_ten_xoa.setText(NAME_ofTable_current);
                    edt_sdt_update.setText(SDT_ofTable_current);
                    tv_title.setText("Xóa khách hàng");
                } else {
                    edt_ten_xoa.setText(NAME_ofKhuvuc_current);
                    edt_sdt_update.setText(SDT_ofTable_current);
                    tv_title.setText("Xóa nhóm khách");
                }
                button_layout_themTable.setVisibility(View.GONE);
                button_layout_sua.setVisibility(View.GONE);
                layout_xoa.setVisibility(View.VISIBLE);
            }
        });
        // Because reset_Dialog_Table just emptied edt_ten_update, this refills it from the current
        // selection so the user edits the existing name.
        radioButtonSua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset_Dialog_Table();
                if (suaban) {
                    edt_ten_update.setText(NAME_ofTable_current);
                    edt_sdt_update.setText(SDT_ofTable_current);
                    tv_title.setText("Sửa tên khách");
                } else {
                    edt_ten_update.setText(NAME_ofKhuvuc_current);
                    edt_sdt_update.setText(SDT_ofTable_current);
                    tv_title.setText("Sửa nhóm khách");
                }
                button_layout_themTable.setVisibility(View.GONE);
                button_layout_xoa.setVisibility(View.GONE);
                layout_sua.setVisibility(View.VISIBLE);
            }
        });
        // For a table, a name that trims to empty, such as "   ", becomes "" with length 0 and is
        // rejected before any query. A false result from Update_table means another row already
        // uses the name. For an area, Update_khuvuc returns false whenever any area has that name,
        // including the area being renamed, so saving an unchanged area name shows the duplicate
        // toast.
        btn_save_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suaban) {
                    tenTable_update = edt_ten_update.getText().toString().trim();
                    SDT_update = edt_sdt_update.getText().toString().trim();
                    if (tenTable_update.length() > 0) {
                        if (Update_table()) {
                            Dlog_option.dismiss();
                            // Reloads the grid of the still-selected area so the renamed row shows
                            // at once.
                            ShowTable(CODE_ofKhuvuc_current);
                        } else
                            Toast.makeText(getActivity(), "Tên khách đã có", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), "Tên khách không họp ", Toast.LENGTH_SHORT).show();
                } else {
                    tenKV_update = edt_ten_update.getText().toString().trim();
                    if (tenKV_update.length() > 0) {
                        if (Update_khuvuc()) {
                            Dlog_option.dismiss();
                            ShowTable(CODE_ofKhuvuc_current);

                        } else
                            Toast.makeText(getActivity(), "Tên khu vực đã có", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getActivity(), "Tên KV không họp ", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // themban chooses a table insert into the selected area or a new area. For a table, area
        // code 1 is refused before the input is read. Themtable returns false when the name
        // already exists in any area, and it shows its own toast too, so two toasts appear.
        btn_save_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themban) {
                    if (CODE_ofKhuvuc_current == 1) {
                        Toast.makeText(getActivity(), "Không thêm được khách vào khu vực mặc định", Toast.LENGTH_SHORT).show();
                    } else {
                        tenTable_them_moi = edt_ten_them.getText().toString().trim();
                        SDT_them_moi = edt_sdt_them.getText().toString().trim();
                        if (tenTable_them_moi.length() > 0) {
                            if (Themtable()) {
                                ShowTable(CODE_ofKhuvuc_current);
                                Dlog_option.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "Không thêm đuoc", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Tên khách không hop lệ", Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {

                    tenKV_them_moi = edt_ten_them.getText().toString().trim();
                    if (tenKV_them_moi.length() > 0) {
                        if (ThemKV()) {
                            // Show_Areas rebuilds every area button from the database, so the new
                            // area appears without reopening the fragment.
                            Show_Areas();
                            Dlog_option.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "Không thêm đuoc", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Tên KV không hop lệ", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });
        // For a table, Delete_table returns nothing, so the dialog always closes and the grid
        // reloads unless the code is 1. For an area, Delete_khuvuc refuses while any table row
        // still has that area_code.
        btn_save_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xoaban) {
                    if (CODE_ofTable_current == 1) {
                        Toast.makeText(getActivity(), "Không xóa được khách mặc định", Toast.LENGTH_SHORT).show();
                    } else {
                        Delete_table();
                        Dlog_option.dismiss();
                        ShowTable(CODE_ofKhuvuc_current);
                    }
                } else {
                    if (Delete_khuvuc()) {
                        Dlog_option.dismiss();
                        // Delete_khuvuc has already reset the selection to -1, so the rebuilt list
                        // has no chosen area and adding a table is blocked until one is picked.
                        Show_Areas();
                    } else {
                        Toast.makeText(getActivity(), "Xóa khách hàng trong khu vuc truoc", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Each cancel button only dismisses the dialog; typed text stays until the next opener
        // calls reset_Dialog_Table.
        btn_huy_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_option.dismiss();

            }
        });
        btn_huy_them.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_option.dismiss();
            }
        });

        btn_huy_xoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_option.dismiss();
            }
        });

        btn_close_dlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_option.dismiss();
            }
        });

        // Built with getActivity(), which is available here because this method is called from
        // onCreateView.
        AlertDialog.Builder dialogBuider = new AlertDialog.Builder(getActivity());
        dialogBuider.setView(view_dialog_option);

        Dlog_option = dialogBuider.create();

        // With setCancelable(false), the back key and touches outside cannot close the dialog, so
        // only the close and cancel buttons or a successful save dismiss it.
        Dlog_option.setCancelable(false);
    }

    /**
     * Leaves this screen by swapping the visibility of two MainActivity layouts and resetting the
     * action bar; it does not pop the fragment, so the caller decides when it runs.
     */
    public void backPress() {


        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
        MainActivity.Layout_table_khuvuc_manager.setVisibility(View.GONE);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragKhuVuc_Table = inflater.inflate(R.layout.frag_setup_table_area, container, false);
        // Passing the container with attachToRoot false only supplies layout parameters; the view
        // is handed to the dialog builder in Create_Basic_Dlog_option, not added to the fragment
        // layout.
        view_dialog_option = inflater.inflate(R.layout.dialog_option_table_area, container, false);
        tv_tenKV_dangchon = (TextView) fragKhuVuc_Table.findViewById(R.id.tv_ten_kv_dangchon);

        // Must run after view_dialog_option is inflated just above, since every lookup in it reads
        // from that view.
        Create_Basic_Dlog_option();
        layout_DanhSach_khuvuc = (LinearLayout) fragKhuVuc_Table.findViewById(R.id.Layout_DS_Khuvuc_manager);
        girdExpnad_ds_table = (GirdExpnad) fragKhuVuc_Table.findViewById(R.id.Gird_table_of_KV);
        girdExpnad_ds_table.setExpanded(true);
        LayoutTable = (LinearLayout) fragKhuVuc_Table.findViewById(R.id.Layout_table_khuvuc);
        return fragKhuVuc_Table;
    }


    /**
     * Public entry point for adding: it shows both choice rows, and the radio button the user then
     * taps sets themban and reveals the input panel.
     */
    public void themTableArea() {
        reset_Dialog_Table();
        button_layout_themArea.setVisibility(View.VISIBLE);
        button_layout_themTable.setVisibility(View.VISIBLE);
        Dlog_option.show();
        tv_title.setText("Thêm nhóm / khách");


    }

    /**
     * Rebuilds all area buttons from the areas table on every call, so callers use it after an
     * area is added or deleted. Each button's tag holds the row's first column, which the
     * listeners parse back with Integer.parseInt; for example, a row (3, name) gives a button
     * whose tap sets CODE_ofKhuvuc_current to 3 and loads the tables with area_code 3.
     */
    public void Show_Areas() {

        layout_DanhSach_khuvuc.removeAllViews();

        DanhSachKv = GetTenKhuVuc();

        int k;

        for (k = 0; k < DanhSachKv.size(); k++) {

            ItemKhuvuc khuvuc = DanhSachKv.get(k);
            // btnKhuvuc is overwritten on each pass; the listeners use the clicked view v rather
            // than this field, so each button reports itself.
            btnKhuvuc = new Button(getActivity());
            btnKhuvuc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_Current_KV_selected = (Button) v;
                    CODE_ofKhuvuc_current = Integer.parseInt(v.getTag().toString());
                    NAME_ofKhuvuc_current = btn_Current_KV_selected.getText() + "";
                    tv_tenKV_dangchon.setText(NAME_ofKhuvuc_current);
                    ShowTable(CODE_ofKhuvuc_current);

                }
            });

            // Selects the area exactly as a tap does, then clears suaban and xoaban so the edit
            // and delete actions target the area. Returning true consumes the long press, so the
            // plain click listener does not also fire.
            btnKhuvuc.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    reset_Dialog_Table();
                    suaban = false;
                    xoaban = false;
                    btn_Current_KV_selected = (Button) v;
                    CODE_ofKhuvuc_current = Integer.parseInt(v.getTag().toString());
                    NAME_ofKhuvuc_current = btn_Current_KV_selected.getText() + "";
                    tv_tenKV_dangchon.setText(NAME_ofKhuvuc_current);
                    ShowTable(CODE_ofKhuvuc_current);
                    button_layout_sua.setVisibility(View.VISIBLE);
                    button_layout_xoa.setVisibility(View.VISIBLE);
                    Dlog_option.show();
                    tv_title.setText("Sửa/xóa nhóm khách");
                    return true;
                }
            });

            btnKhuvuc.setText(khuvuc.TenKV);
            btnKhuvuc.setTag(khuvuc.STT);
            layout_DanhSach_khuvuc.addView(btnKhuvuc);
        }

    }

    /**
     * Reads name, code and phone from the grid cell's TextViews, so the cell layout must contain
     * those ids. Setting suaban and xoaban true makes the save buttons act on this table row. The
     * code text must parse as an integer, or Integer.parseInt throws.
     */
    private void ItemTable_click(View view) {
        reset_Dialog_Table();
        suaban = true;
        xoaban = true;
        TextView txtname, txtcode, txtphone;
        txtname = (TextView) view.findViewById(R.id.txtTableName);
        txtcode = (TextView) view.findViewById(R.id.txtTableCode);
        txtphone = (TextView) view.findViewById(R.id.txtSDT);

        NAME_ofTable_current = (String) txtname.getText();
        SDT_ofTable_current = (String) txtphone.getText();

        edt_ten_update.setText(NAME_ofTable_current);
        edt_sdt_update.setText(SDT_ofTable_current);
        edt_ten_xoa.setText(NAME_ofTable_current);
        edt_sdt_xoa.setText(SDT_ofTable_current);
        CODE_ofTable_current = Integer.parseInt(txtcode.getText().toString());

        button_layout_sua.setVisibility(View.VISIBLE);
        button_layout_xoa.setVisibility(View.VISIBLE);
        Dlog_option.show();
        tv_title.setText("Sửa/xóa khách");
    }

    /**
     * Loads name, code, offprice and SDT for every table row whose area_code matches, then builds
     * each ItemTable with the fixed values "white" and 0. A new adapter and item listener are
     * attached on each call. Columns are a quarter of MainActivity.Size_screen, for example 1080
     * gives 270.
     */
    private void ShowTable(int STT_khuvuc) {
        Listban = new ArrayList<ItemTable>();

        Listban.clear();
        AdapterTable aTableAdapter = new AdapterTable(getActivity(), Listban);


        String sql = "SELECT name,code,offprice,SDT FROM tables where area_code=" + STT_khuvuc;
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);


        // Walks the cursor by position from 0 to getCount() minus 1; an area with no rows leaves
        // the grid empty.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(0);
            String code = cursor.getString(1);
            int offprice = cursor.getInt(2);
            String so_dienthoai = cursor.getString(3);
            Listban.add(new ItemTable(name, code, "white", offprice, so_dienthoai, 0));
        }
        cursor.close();


        girdExpnad_ds_table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemTable_click(view);
            }
        });

        girdExpnad_ds_table.setAdapter(aTableAdapter);

        girdExpnad_ds_table.setColumnWidth(MainActivity.Size_screen / 4);


        aTableAdapter.notifyDataSetChanged();
    }


    /**
     * SELECT * depends on column order: index 0 is read as the integer used for button tags and
     * index 1 as the display name.
     */
    private ArrayList<ItemKhuvuc> GetTenKhuVuc() {
        String sql = "SELECT * FROM areas";
        ArrayList<ItemKhuvuc> KhuVuc = new ArrayList<ItemKhuvuc>();
        Cursor cursor = frag_login_code.database.rawQuery(sql, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int STT = cursor.getInt(0);
            String name = cursor.getString(1);
            KhuVuc.add(new ItemKhuvuc(STT, name));
        }
        cursor.close();
        return KhuVuc;
    }

    /**
     * Refuses when an area with exactly this name exists; otherwise inserts it with unitmode 0.
     * Database.updateversion_area is called before the insert runs.
     */
    private boolean ThemKV() {
        String sql_test = "select * from areas where name=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql_test, new String[]{tenKV_them_moi});
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            String sql_insert = "insert into areas (name,unitmode) values (?,0)";
            Database.updateversion_area();
            frag_login_code.database.execSQL(sql_insert, new Object[]{tenKV_them_moi});
            return true;
        }
    }

    /**
     * The duplicate check covers every area, including the one being renamed. After the update it
     * renames the held button and the label directly, so the area list stays current without a
     * rebuild.
     */
    private boolean Update_khuvuc() {
        String sql_test = "select * from areas where name=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql_test, new String[]{tenKV_update});
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            String sql_update = "Update areas set name=? where code=" + CODE_ofKhuvuc_current;
            frag_login_code.database.execSQL(sql_update, new Object[]{tenKV_update});
            Database.updateversion_area();
            btn_Current_KV_selected.setText(tenKV_update);
            NAME_ofKhuvuc_current = tenKV_update;
            tv_tenKV_dangchon.setText(tenKV_update);
            return true;
        }
    }

    /**
     * Refuses while any table row references the selected area. After deleting, it clears the
     * selection code and label so later table actions need a new area choice.
     */
    private boolean Delete_khuvuc() {
        String sql_test = "select area_code from tables where area_code='" + CODE_ofKhuvuc_current + "'";
        Cursor cursor = frag_login_code.database.rawQuery(sql_test, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            String sql_delete = "delete from areas where code='" + CODE_ofKhuvuc_current + "'";
            frag_login_code.database.execSQL(sql_delete);
            Database.updateversion_area();
            CODE_ofKhuvuc_current = -1;
            tv_tenKV_dangchon.setText("");
            return true;
        }
    }

    /**
     * The duplicate check covers every row in tables, not only the selected area. The new row
     * takes its area_code from the current selection and the name and phone from the static input
     * fields.
     */
    private boolean Themtable() {
        String sql_test = "select * from tables where name=?";
        Cursor cursor = frag_login_code.database.rawQuery(sql_test, new String[]{tenTable_them_moi});
        if (cursor.getCount() > 0) {
            cursor.close();
            Toast.makeText(getActivity(), "Tên này đã có", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            cursor.close();
            String sql_insert = "insert into tables (area_code,name,SDT) values ('" + CODE_ofKhuvuc_current + "',?,?)";
            frag_login_code.database.execSQL(sql_insert, new Object[]{tenTable_them_moi, SDT_them_moi});
            Database.updateversion_table();
            return true;
        }
    }

    /**
     * Excludes the row being edited from the duplicate check, so keeping the same name while
     * changing only the phone succeeds. Both name and SDT are overwritten.
     */
    private boolean Update_table() {
        String sql_test = "select * from tables where name=? and code !='" + CODE_ofTable_current + "'";
        Cursor cursor = frag_login_code.database.rawQuery(sql_test, new String[]{tenTable_update});
        if (cursor.getCount() > 0) {
            cursor.close();
            Toast.makeText(getActivity(), "Tên này đã có", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            cursor.close();
            String sql_update = "update tables set name=?,SDT=? where code='" + CODE_ofTable_current + "'";
            frag_login_code.database.execSQL(sql_update, new Object[]{tenTable_update, SDT_update});
            Database.updateversion_table();
            return true;
        }
    }

    /**
     * Deletes unconditionally by the current table code; the save handler is what refuses code 1.
     */
    private void Delete_table() {
        String sql_delete = "delete from tables where  code='" + CODE_ofTable_current + "'";
        frag_login_code.database.execSQL(sql_delete);
        Database.updateversion_table();
    }


}
