/*
 * Shows one of three panels for adding, editing or deleting a row in the moneys table, picking the
 * panel from the "key_action" string in the intent extras, and writes the change through
 * frag_login_code.database. Edit and delete read the row id back from the hidden tv_thuchiCode
 * text, which onCreate fills from "key_itemCode". Every OK handler writes to the database, sets
 * RESULT_OK and finishes. Every cancel handler only sets RESULT_CANCELED and finishes.
 */
package com.example.nhat64.bigbuy2009017;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import java.text.NumberFormat;

public class ThuchiConfigActivity extends Activity {
//Thu chi element
    Button  btn_thuchithemOk, btn_thuchixoaOk, btn_thuchisuaOk,  // nut Thu chi ok xoa hay sua
            btn_thuchithemHuy, btn_thuchixoaHuy, btn_thuchisuaHuy;  // nut thu chi huy xoa hay huy sua
    LinearLayout Layout_thuchi_modify,Layout_thuchi_del,Layout_thuchi_new;  // linealayout ntu gon cho view thu chi
    Spinner sp_thuchiThem,sp_thuchiLoaiSua;  //thu chi them spiner, thu chi sua spinner
    EditText edt_thuChi_them_detail,edt_thuChi_them_money,edt_thuChi_sua_detail,edt_thuChi_sua_money; //edt_sua_gd_content them va sua gd
    TextView tv_thuchiCode,tv_thuchi_LoaiXoa,tv_thuchi_detailXoa,tv_thuchi_moneyXoa;//ma code an, loai xoa view, detail view, moneyview,
    /**
     * Static, so these values are shared by every instance and are overwritten each time onCreate
     * takes the edit or delete branch.
     */
    static int int_thuchiCode,int_thuchiMoney,int_type;
    static String str_thuOrchi, str_comment;
    static Bundle bundle_receive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_thuchi_config);
        // Touches outside the window do not finish the activity, so it only closes through the
        // buttons, and each of them sets a result first.
        this.setFinishOnTouchOutside(false);// cam cham ngoai de tatp
        //Button
        btn_thuchithemOk=(Button)findViewById(R.id.bnt_ok_luu_new_gd);
        btn_thuchixoaOk=(Button)findViewById(R.id.bnt_ok_xoa_gd);
        btn_thuchisuaOk=(Button)findViewById(R.id.bnt_ok_luu_sua_gd);
        btn_thuchithemHuy=(Button)findViewById(R.id.btn_huy_luu_new_gd);
        btn_thuchixoaHuy=(Button)findViewById(R.id.btn_huy_xoa_gd);
        btn_thuchisuaHuy=(Button)findViewById(R.id.btn_huy_luu_sua_gd);
        //Spinner
        sp_thuchiThem=(Spinner)findViewById(R.id.sp_loai_gd_them);
        tv_thuchiCode=(TextView)findViewById(R.id.tv_id_thuchi);//ma id thu chi an
        sp_thuchiLoaiSua=(Spinner)findViewById(R.id.sp_loai_gd_sua);
        tv_thuchi_LoaiXoa=(TextView)findViewById(R.id.tv_loai_gd_xoa);//text loai gd xoa
        tv_thuchi_detailXoa=(TextView)findViewById(R.id.tv_content_gd_xoa);//text detail gd xoa
        //EditText
        edt_thuChi_them_detail=(EditText)findViewById(R.id.edt_new_gd_content);//text noi dung them gd
        edt_thuChi_them_money=(EditText)findViewById(R.id.edt_sotien_gd_them);//so tien them gd
        edt_thuChi_sua_money=(EditText)findViewById(R.id.edt_sotien_gd_sua);//so tien sua gd
        tv_thuchi_moneyXoa=(TextView)findViewById(R.id.tv_money_gd_xoa);//tien xoa gd
        edt_thuChi_sua_detail=(EditText)findViewById(R.id.edt_sua_gd_content);//text sua noi dung
        //LayoutThuChi
        Layout_thuchi_modify=(LinearLayout)findViewById(R.id.layout_sua_thuchi);//view layout moi sua thu chi
        Layout_thuchi_del=(LinearLayout)findViewById(R.id.layout_xoa_thuchi);//view layout xoa thu chi
        Layout_thuchi_new=(LinearLayout)findViewById(R.id.layout_them_thuchi);//view layout them thu chi

        // getExtras returns null when the intent carries no extras; the panel-choosing block at
        // the end is then skipped and the panels keep the visibility set by the layout.
        bundle_receive = getIntent().getExtras(); //nhan bundle send
        btn_thuchixoaHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btn_thuchithemHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btn_thuchisuaHuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btn_thuchixoaOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from tv_thuchiCode, which is only filled in the edit and delete
                // branch; parseInt throws if that text is not an integer.
                Dele_thuchi(Integer.parseInt(tv_thuchiCode.getText().toString()));
                setResult(RESULT_OK);
                finish();
            }
        });
btn_thuchithemOk.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {

            String str_sotien=edt_thuChi_them_money.getText().toString();
            int sotien;
            // Rejects empty text, decimals, signs-only text and values outside int range (for
            // example "3000000000"): it shows a toast and returns without writing, so the activity
            // stays open.
            try
            {
                sotien=Integer.parseInt(str_sotien);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),"Số tiền không phù hợp",Toast.LENGTH_SHORT).show();
                return;
            }
            // The spinner position itself is stored as the type column, so position 1 is saved as
            // type 1; reordering the spinner entries changes what stored values mean.
            Add_thuchi(sp_thuchiThem.getSelectedItemPosition(),sotien,edt_thuChi_them_detail.getText().toString().trim());
            setResult(RESULT_OK);
            finish();

    }
});
        btn_thuchisuaOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String str_sotien=edt_thuChi_sua_money.getText().toString();
                int sotien;
                // Same validation as the add panel; a bad amount leaves the row untouched and the
                // activity open.
                try
                {
                    sotien=Integer.parseInt(str_sotien);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Số tiền không phù hợp",Toast.LENGTH_SHORT).show();
                    return;
                }
                Update_thuchi(Integer.parseInt(tv_thuchiCode.getText().toString()), sp_thuchiLoaiSua.getSelectedItemPosition(), sotien, edt_thuChi_sua_detail.getText().toString().trim());
                setResult(RESULT_OK);
                finish();
            }
        });


        if (bundle_receive != null) {
            // equals is called on the extra directly, so a bundle that is present must carry
            // "key_action".
            if (bundle_receive.getString("key_action").equals("them")) {
                setVisibleLayout(Layout_thuchi_new);
            }
            else {
                // These parses run for every action other than "them", so edit and delete both
                // need "key_itemMoney", "key_itemCode" and "key_typeNum" as integer strings.
                int_thuchiMoney = Integer.parseInt(bundle_receive.getString("key_itemMoney"));

                int_thuchiCode = Integer.parseInt(bundle_receive.getString("key_itemCode"));
                tv_thuchiCode.setText("" + int_thuchiCode);
                int_type = Integer.parseInt(bundle_receive.getString("key_typeNum"));
                str_thuOrchi = bundle_receive.getString("key_typeChar");

                if (bundle_receive.getString("key_action").equals("sua")) {
                    setVisibleLayout(Layout_thuchi_modify);
                    edt_thuChi_sua_detail.setText(bundle_receive.getString("key_comment"));
                    edt_thuChi_sua_money.setText("" + int_thuchiMoney);
                    // Selects the spinner by the stored type number, mirroring how Add_thuchi and
                    // Update_thuchi save the position as type.
                    sp_thuchiLoaiSua.setSelection(int_type);
                }

                if (bundle_receive.getString("key_action").equals("xoa")) {
                    setVisibleLayout(Layout_thuchi_del);
                    tv_thuchi_detailXoa.setText(bundle_receive.getString("key_comment"));
                    tv_thuchi_LoaiXoa.setText(str_thuOrchi);
                    // getIntegerInstance adds locale grouping, so 1500000 shows as "1,500,000" in
                    // an English locale.
                    tv_thuchi_moneyXoa.setText(NumberFormat.getIntegerInstance().format(int_thuchiMoney));
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Hides all three panels, then shows V, so passing one of them leaves exactly that panel
     * visible.
     */
    void setVisibleLayout(View V) {
        Layout_thuchi_new.setVisibility(View.GONE);
        Layout_thuchi_modify.setVisibility(View.GONE);
        Layout_thuchi_del.setVisibility(View.GONE);
        V.setVisibility(View.VISIBLE);
    }

    /**
     * Subtype is fixed at 0 and time is the local time SQLite reports when the insert runs; only
     * the note is bound as a parameter. Always returns true, and callers ignore the result.
     */
    boolean Add_thuchi(int loai,int sotien,String ghichu)
    {
        String sql = "insert into moneys (type,subtype,money,comment,time) values ("+loai+",0,"+sotien+",?,Datetime('now','localtime'))";
        frag_login_code.database.execSQL(sql, new Object[]{ghichu});
        return true;
    }
    boolean Dele_thuchi(int code)
    {
        // Removes at most the one row whose id matches; nothing happens when no row has that id.
        String sql = "delete from moneys where id="+code;
        frag_login_code.database.execSQL(sql);
        return true;
    }
    boolean Update_thuchi(int code,int type,int sotien, String Ghichu)
    {
        // Only type, comment and money change; subtype and time keep their stored values.
        String sql="update moneys set type="+type+",comment=?, money="+sotien+" where id="+code;
        frag_login_code.database.execSQL(sql, new Object[]{Ghichu});
        return true;
    };



}
