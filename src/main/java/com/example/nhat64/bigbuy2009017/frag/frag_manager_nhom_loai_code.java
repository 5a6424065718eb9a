/*
 * Lists the rows of the menu_group table in a ListView and lets the user add, rename or delete a
 * group through one reusable AlertDialog whose sections are shown or hidden per action. A tap on a
 * row records its name and number, passes the name to frag_sua_mon_code and switches MainActivity
 * to the sub-group layout, while a long press loads the same row into the dialog for rename or
 * delete. All SQL runs on the shared frag_login_code.database handle, and after each successful
 * change Show_Category rebuilds the adapter from a fresh query. onCreateView must run first,
 * because it finds the list and builds the dialog that the other methods use.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.Adaptor.AdapterCategory_oder;
import com.example.nhat64.bigbuy2009017.MainActivity;
import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;

import java.util.ArrayList;

public class frag_manager_nhom_loai_code extends Fragment {



/**
 * Returns to the settings screen by clearing the action bar items, resetting its title, showing
 * MainActivity.Layout_setup and hiding this fragment's layout; it depends only on MainActivity's
 * static fields.
 */
public void backPress()
{
    MainActivity.hide_all_item_actionbar();
    MainActivity.actionBar.setTitle("Cài đặt");

            MainActivity.Layout_setup.setVisibility(View.VISIBLE);
            MainActivity.Layout_manager_nhom_loai.setVisibility(View.GONE);

}

    /* ==========================================
    * Dialog option
    * */
    LinearLayout button_layout_suaCategory,Layout_button_category;
    LinearLayout button_layout_themCategory;
    LinearLayout button_layout_xoaCategory;
    LinearLayout LayoutCategory;
    TextView edt_Ten_category_delete;
    RadioButton radioButton_UpdateCategory, radioButton_DeleteCategory;
    EditText edt_Ten_category_update,edt_Ten_category_add;

    Button btn_huy_themCategory, btn_huy_updateCategory, btn_huy_xoaCategory;
    Button btn_save_themCategory,btn_save_xoacategory,btn_save_updatecategory;
    Button btn_close_dlogCategory;
    LinearLayout layout_xoaCategory, layout_suaCategory, layout_themCategory;

    /**
     * Inflated once in onCreateView; every dialog widget field above is looked up inside this view
     * by Create_Basic_Dlog_Category_option, so they stay null until that method has run.
     */
    View view_dialog_Category_option;
    AlertDialog Dlog_Category_option;

    /**
     * Holds the row number read from the row's number TextView, passed through Integer.parseInt so
     * that " 07 " becomes "7"; it is concatenated into the update, delete and usage-check SQL.
     */
    String CODE_ofCategory_current;
    String NAME_ofCategory_current;
    ListView lv_CategoryManager;

     @Nullable
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View fragMainSubGroup = inflater.inflate(R.layout.frag_setup_nhom_loai,container,false);
      // The container is passed only for layout parameters with attachToRoot false, because this
      // view becomes the AlertDialog's content rather than part of the fragment layout.
      view_dialog_Category_option =  inflater.inflate(R.layout.dialog_option_category,container,false);

            lv_CategoryManager = (ListView) fragMainSubGroup.findViewById(R.id.lv_Ten_nhom_chinh_manager);
        lv_CategoryManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView TVtennhom= (TextView)view.findViewById(R.id.tv_ten_Category_oder);
                TextView TV_STTnhom=(TextView)view.findViewById(R.id.tv_stt_category_oder);

                // The name and code of the clicked row are kept in fields so later dialog actions
                // and the sub-group screen act on the same group.
                NAME_ofCategory_current=TVtennhom.getText().toString().trim();
                frag_sua_mon_code.str_tennhom_trave=NAME_ofCategory_current;
                // Integer.parseInt throws NumberFormatException if the text is not an integer,
                // which would end this click handler.
                CODE_ofCategory_current=""+ Integer.parseInt(TV_STTnhom.getText().toString().trim());

                MainActivity.actionBar.setTitle(NAME_ofCategory_current);
                MainActivity.hide_all_item_actionbar();
                MainActivity.itemMenu_them_mon.setVisible(true);

                    // The sub-group screen is renewed before it is made visible, so it never shows
                    // the previously selected group's content.
                    MainActivity.f_nhom_loai_sub_code.Renew_layout();
                    MainActivity.Layout_manager_nhom_loai_sub.setVisibility(View.VISIBLE);
                    MainActivity.Layout_manager_nhom_loai.setVisibility(View.GONE);


            }

        });

        lv_CategoryManager.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TextView TVtennhom= (TextView)view.findViewById(R.id.tv_ten_Category_oder);
                TextView TV_STTnhom=(TextView)view.findViewById(R.id.tv_stt_category_oder);

                // A long press selects the row the same way as a tap but stays on this screen and
                // opens the dialog instead.
                NAME_ofCategory_current=TVtennhom.getText().toString().trim();
                CODE_ofCategory_current=""+ Integer.parseInt(TV_STTnhom.getText().toString().trim());

                edt_Ten_category_delete.setText(NAME_ofCategory_current);
                edt_Ten_category_update.setText(NAME_ofCategory_current);

                // This clears all three text fields, including the two just set; the radio button
                // handlers fill in the name again when the user picks rename or delete.
                reset_Dialog_category();

                button_layout_suaCategory.setVisibility(View.VISIBLE);
                button_layout_xoaCategory.setVisibility(View.VISIBLE);

                Dlog_Category_option.show();

                    // Returning true consumes the long press so the ordinary item click listener
                    // does not also fire.
                    return true;
            }
        });



        Create_Basic_Dlog_Category_option();
         return fragMainSubGroup;
     }

    /**
     * Opens the dialog in add mode: after the reset only the add buttons and add section are
     * visible, and the name field is empty.
     */
    public void themNhom()
    {
            reset_Dialog_category();

        button_layout_themCategory.setVisibility(View.VISIBLE);

        layout_themCategory.setVisibility(View.VISIBLE);

        Dlog_Category_option.show();
        Toast.makeText(getActivity(),"them nhom",Toast.LENGTH_SHORT).show(); }

    /**
     * Builds a new adapter each time from getCategory, which refills and returns the same
     * ArrayList, so the list view always reflects the current table contents.
     */
    public void Show_Category() {
        AdapterCategory_oder adapCate=new AdapterCategory_oder(getActivity(), getCategory());
        lv_CategoryManager.setAdapter(adapCate);
        adapCate.notifyDataSetChanged();
    }

    /**
     * Puts the dialog back to a blank state by hiding every button row and section and clearing
     * the texts; each caller then reveals only the parts its action needs.
     */
    void reset_Dialog_category()
    {
        button_layout_suaCategory.setVisibility(View.GONE);
        button_layout_themCategory.setVisibility(View.GONE);
        button_layout_xoaCategory.setVisibility(View.GONE);

        layout_suaCategory.setVisibility(View.GONE);
        layout_themCategory.setVisibility(View.GONE);
        layout_xoaCategory.setVisibility(View.GONE);

        edt_Ten_category_add.setText("");
        edt_Ten_category_update.setText("");
        edt_Ten_category_delete.setText("");
    }


    /**
     * Encode_category joins the category array with "|".
     */
    static String Category_string;
    int tem1;
    static String[] Category_array;
    String new_updatecategory_name="";
    String new_addtecategory_name="";
    /**
     * Reused by getCategory, which clears and refills this one list on every call instead of
     * allocating a new one.
     */
    ArrayList<ItemCategory> listcategory = new ArrayList<>();

    /**
     * Looks up the dialog's widgets, attaches all click handlers and creates the dialog; it needs
     * view_dialog_Category_option to be inflated already, which onCreateView does just before
     * calling it.
     */
    private void Create_Basic_Dlog_Category_option()
    {
        radioButton_DeleteCategory = (RadioButton) view_dialog_Category_option.findViewById(R.id.radio_deleteMain);
        radioButton_UpdateCategory = (RadioButton) view_dialog_Category_option.findViewById(R.id.radio_changenameMain);

        edt_Ten_category_add = (EditText) view_dialog_Category_option.findViewById(R.id.edt_add_category);
        edt_Ten_category_update = (EditText) view_dialog_Category_option.findViewById(R.id.edt_sua_category);
        edt_Ten_category_delete = (TextView) view_dialog_Category_option.findViewById(R.id.edt_xoa_category);

        button_layout_themCategory = (LinearLayout) view_dialog_Category_option.findViewById(R.id.layout_button_addCategory);
        button_layout_xoaCategory = (LinearLayout) view_dialog_Category_option.findViewById(R.id.layout_button_deleteCategory);
        button_layout_suaCategory = (LinearLayout) view_dialog_Category_option.findViewById(R.id.layout_button_updateCategory);

        btn_close_dlogCategory = (Button) view_dialog_Category_option.findViewById(R.id.btn_close_dlogCategory);

        btn_save_updatecategory = (Button) view_dialog_Category_option.findViewById(R.id.btn_save_update_category);
        btn_save_themCategory = (Button) view_dialog_Category_option.findViewById(R.id.btn_save_add_category);
        btn_save_xoacategory = (Button) view_dialog_Category_option.findViewById(R.id.btn_save_delete_category);

        btn_huy_themCategory = (Button) view_dialog_Category_option.findViewById(R.id.btn_huy_add_category);
        btn_huy_updateCategory = (Button) view_dialog_Category_option.findViewById(R.id.btn_huy_update_category);
        btn_huy_xoaCategory = (Button) view_dialog_Category_option.findViewById(R.id.btn_huy_xoa_category);

        layout_themCategory = (LinearLayout) view_dialog_Category_option.findViewById(R.id.layout_them_category);
        layout_xoaCategory = (LinearLayout) view_dialog_Category_option.findViewById(R.id.layout_xoa_category);
        layout_suaCategory = (LinearLayout) view_dialog_Category_option.findViewById(R.id.layout_sua_category);
        //them su kien clich
        radioButton_DeleteCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing delete hides the rename buttons and shows the delete section with the
                // selected name; the rename handler below does the mirror image.
                button_layout_suaCategory.setVisibility(View.GONE);
                layout_xoaCategory.setVisibility(View.VISIBLE);
                edt_Ten_category_delete.setText(NAME_ofCategory_current);
            }
        });
        radioButton_UpdateCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_layout_xoaCategory.setVisibility(View.GONE);
                layout_suaCategory.setVisibility(View.VISIBLE);
                edt_Ten_category_update.setText(NAME_ofCategory_current);
            }
        });
        btn_save_updatecategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_updatecategory_name=edt_Ten_category_update.getText().toString().trim();
                // The input is trimmed first, so a name made only of spaces has length 0 and is
                // rejected here.
                if(new_updatecategory_name.length()==0)
                {
                    Toast.makeText(getActivity(),"Tên nhóm hàng không phù hợp",Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is dismissed only when the update succeeds; on failure it stays
                    // open with a toast so the user can retry.
                    if(UpdateCategory(new_updatecategory_name,CODE_ofCategory_current)){
                        Show_Category();
                        Dlog_Category_option.dismiss();
                    }else {
                        Toast.makeText(getActivity(),"Update error",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        btn_save_themCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_addtecategory_name=edt_Ten_category_add.getText().toString().trim();
                // Same pattern as rename: reject an empty trimmed name, insert, then refresh the
                // list and close the dialog only on success.
                if(new_addtecategory_name.length()>0){
                    if(InsertCategory(new_addtecategory_name)){
                        Show_Category();
                        Dlog_Category_option.dismiss();
                    }else {
                        Toast.makeText(getActivity(),"Không them duoc",Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    Toast.makeText(getActivity(),"Tên Table không hop lệ",Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_save_xoacategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group that any menu item still refers to is not deleted; the delete section's
                // label is replaced with a message and the dialog stays open.
                if(!chophep_xoanhom(CODE_ofCategory_current))
                {
                    edt_Ten_category_delete.setText("Xóa các món trong nhóm này trước!");
                }else {
                    if(DeleteCategory(CODE_ofCategory_current)){
                        Show_Category();
                        Dlog_Category_option.dismiss();
                    }else {
                        Toast.makeText(getActivity(),"Hiden error",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        btn_huy_updateCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_Category_option.dismiss();
            }
        });
        btn_huy_themCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_Category_option.dismiss();
            }
        });
        btn_huy_xoaCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_Category_option.dismiss();
            }
        });
        btn_close_dlogCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dlog_Category_option.dismiss();
            }
        });

        //set cho dialog
        final AlertDialog.Builder dialogBuider = new AlertDialog.Builder(getActivity());

        dialogBuider.setView(view_dialog_Category_option);
        Dlog_Category_option = dialogBuider.create();
        // Not cancelable, so the back key and touches outside do not close it; only the three
        // cancel buttons, the close button and successful saves call dismiss.
        Dlog_Category_option.setCancelable(false);
    }
    boolean chophep_xoanhom(String idnhom)
    {
        // The group is in use when at least one menuitems row has this value in its category
        // column; the cursor is closed on both return paths.
        String sql="select category from menuitems  where category="+idnhom;
        Cursor c=frag_login_code.database.rawQuery(sql,null);
        if(c.getCount()>0){
            c.close();
            return  false;
        }else {
            c.close();
            return  true;
        }
    }
    public ArrayList<ItemCategory> getCategory(){
        listcategory.clear();
        // Columns are read by position, so index 0 is id and index 1 is name_group in the order
        // selected here; an empty table leaves the list empty.
        Cursor cursor = frag_login_code.database.rawQuery("SELECT id, name_group  FROM menu_group", null);
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                listcategory.add(new ItemCategory(id,name));
            }
        }
        cursor.close();
        return listcategory;
    }

    public boolean UpdateCategory(String new_category_String,String id_old){
        // The new name is bound through the placeholder while the id is concatenated; success
        // means execSQL threw nothing, so an id that matches no row still returns true.
        String sqlUpdate="update menu_group set name_group =? where id="+id_old;
        try {
            frag_login_code.database.execSQL(sqlUpdate, new Object[]{new_category_String});
            return true;
        }catch (Exception e){
            return false;
        }
    }

     public boolean InsertCategory(String new_category_String)   {
        // Only the name is supplied; any exception from execSQL is caught and reported as false so
        // the caller can show a toast.
        String sqlInsert="insert into menu_group (name_group) values(?)";
        try {
            frag_login_code.database.execSQL(sqlInsert, new Object[]{new_category_String});
            return true;
        }catch (Exception e){
            return false;
        }
    }

     public boolean DeleteCategory(String id){
        // Returns true whenever execSQL does not throw, even if no row had this id.
        String sqlDelete="delete from menu_group where id="+id;
        try {
            frag_login_code.database.execSQL(sqlDelete);
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * Example: {"A","B","C"} gives "A|B|C", with the separator added before every element after
     * the first; an empty array returns "".
     */
    private String Encode_category(String[] category)
    {
        String kq="";
        for(int k =0;k<category.length;k++) {
        if(k==0)
        {
            kq=kq+category[k];
        }else
        {
            kq=kq+"|"+category[k];
        }
        }
        // The toast shows the joined string with the element count appended, so {"A","B","C"}
        // displays "A|B|C3".
        Toast.makeText(getActivity(),kq+category.length,Toast.LENGTH_SHORT).show();
        return kq;
    }
}
