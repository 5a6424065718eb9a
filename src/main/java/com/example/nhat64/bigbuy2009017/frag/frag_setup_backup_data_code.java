/*
 * Settings sub-screen with a two-entry action list: restore and delete. The dialogs are built once
 * in onCreateView and shown when a list entry is tapped. Restore starts Asyn_Json_restore and
 * shows progress text in the status fields. Delete empties storetrans and pays and sets every
 * item's stock count to zero. backPress switches MainActivity back to the settings layout.
 */
package com.example.nhat64.bigbuy2009017.frag;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Asyn_Json_restore;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;

import java.util.ArrayList;

public class frag_setup_backup_data_code extends Fragment{
    /**
     * Shows the settings layout, hides this one, resets the title and hides the action bar items.
     */
    public  void backPress(){
        MainActivity.Layout_setup.setVisibility(View.VISIBLE);
        MainActivity.Layout_backup.setVisibility(View.GONE);
        MainActivity.actionBar.setTitle("Cài đặt");
        MainActivity.hide_all_item_actionbar();
    }
    AlertDialog alert_backup,alert_restore,alert_xoa_dulieu;

    AlertDialog.Builder confilm_backup,confilm_restore,confilm_xoa_dulieu;
    ListView lv_action_backup;
    /**
     * Status fields that the dialogs clear or fill with progress text.
     */
    public EditText hienthi_kq__restoreKhach,hienthi_kq__restoreKV,hienthi_kq__restoreMon,hienthi_kq__restorenhom;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_setup_backup,container,false);

        // The dialogs are created before the list listener is attached, because selectMenusetup
        // shows them directly.
        khoitao_alert_restore_dulieu();
        khoitao_alert_xoa_dulieu();
        lv_action_backup=(ListView) view.findViewById(R.id.lv_backup_data);

        hienthi_kq__restoreMon=(EditText)view.findViewById(R.id.hienthiketqua_RestoreMon);
        hienthi_kq__restoreKV=(EditText)view.findViewById(R.id.hienthiketqua_RestoreKV);
        hienthi_kq__restoreKhach=(EditText)view.findViewById(R.id.hienthiketqua_Restorekhach);
        hienthi_kq__restorenhom=(EditText)view.findViewById(R.id.hienthiketqua_Restorenhom_mon);
        hienthi_kq__restoreMon.setText("");

        // The order of entries fixes the positions used in selectMenusetup: 0 is restore and 1 is
        // delete.
        ArrayList<String> mangitem=new ArrayList<String>();
        mangitem.add("Phục hồi ");
        mangitem.add("Xóa");
        ArrayAdapter adapter=new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,mangitem);
        lv_action_backup.setAdapter(adapter);

        lv_action_backup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMenusetup(position);
            }
        });
        return view;
    }
    /**
     * Each branch first clears the dish status field, then shows the dialog for that position.
     */
    public void selectMenusetup(int pos)
    {
        if(pos==0) {
             hienthi_kq__restoreMon.setText("");
            alert_restore.show();

        }
        if(pos==1)
        {
            hienthi_kq__restoreMon.setText("");
            alert_xoa_dulieu.show();
        }
        if(pos==2)
        {

            hienthi_kq__restoreMon.setText("");
        }
    }

    /**
     * onCreateView does not call this, so alert_backup stays null until something does. Confirming
     * only sets the progress text.
     */
    public void khoitao_alert_backup_dulieu()
    {
        confilm_backup=new AlertDialog.Builder(getActivity());
        confilm_backup.setCancelable(false);
        confilm_backup.setTitle("Sao lưu");
        confilm_backup.setMessage("Sao lưu danh mục hàng và khách hàng");
        confilm_backup.setIcon(R.drawable.ic_icon);
        confilm_backup.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try
                {
                    hienthi_kq__restoreMon.setText("Đang xử lý...");
                }
                catch (Exception ex)
                {
                    Toast.makeText(getActivity(),"Lỗi sao lưu! kiểm tra kết nối internet!",Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }
        });
        confilm_backup.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hienthi_kq__restoreMon.setText("");
            }
        });
        alert_backup=confilm_backup.create();
    }
    /**
     * Confirming starts the restore and resets the status fields. Cancelling clears the dish,
     * customer and area fields; the group field is left as it is.
     */
    public void khoitao_alert_restore_dulieu()
    {
        confilm_restore=new AlertDialog.Builder(getActivity());
        confilm_restore.setCancelable(false);
        confilm_restore.setTitle("Phục hồi");
        confilm_restore.setMessage("Thay thế danh sách khách hàng và danh mục hàng bằng dữ liệu đã sao lưu ");
        confilm_restore.setIcon(R.drawable.ic_icon);
        confilm_restore.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // execute returns at once, so the progress text set next stays visible while the
                // task runs.
                new Asyn_Json_restore().execute();
                hienthi_kq__restoreMon.setText("Đang xử lý...");
                hienthi_kq__restoreKhach.setText("");
                hienthi_kq__restoreKV.setText("");

                dialog.dismiss();
            }
        });
        confilm_restore.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hienthi_kq__restoreMon.setText("");
                hienthi_kq__restoreKhach.setText("");
                hienthi_kq__restoreKV.setText("");
            }
        });
        alert_restore=confilm_restore.create();
    }
    /**
     * On confirm the three statements run one after another in the click handler, so the progress
     * text is replaced by the done text once they return.
     */
    public void khoitao_alert_xoa_dulieu()
    {
        confilm_xoa_dulieu=new AlertDialog.Builder(getActivity());
        confilm_xoa_dulieu.setCancelable(false);
        confilm_xoa_dulieu.setTitle("Xóa");
        confilm_xoa_dulieu.setMessage("Xóa dữ liệu bán hàng, nhập kho ?");
        confilm_xoa_dulieu.setIcon(R.drawable.ic_icon);
        confilm_xoa_dulieu.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                hienthi_kq__restoreMon.setText("Đang xử lý...");

                String sqlQery="delete from storetrans";
                frag_login_code.database.execSQL(sqlQery);
                // Sets the stock count to zero on every item, deleted or not.
                sqlQery="update menuitems set SL_tonkho=0";
                frag_login_code.database.execSQL(sqlQery);
                sqlQery="delete from pays";
                frag_login_code.database.execSQL(sqlQery);

                hienthi_kq__restoreMon.setText("Đã xóa");
                dialog.dismiss();

            }
        });
        confilm_xoa_dulieu.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hienthi_kq__restoreMon.setText("");
                dialog.dismiss();
            }
        });
        alert_xoa_dulieu=confilm_xoa_dulieu.create();
    }
}
