/*
 * Lists the items of a table's order, each row with plus and minus buttons and a long-press area.
 * getView inflates item_ct_table_oder and binds the order code, menu code, name, note, unserved
 * and served counts, unit and formatted unit price. It then wires the buttons so a click sends
 * that row's order code and two counts to the listener registered through setEventListner. All
 * rows share one listener field, read at click time, so the listener can be set before or after
 * rows are built. With no listener set, clicks and long presses do nothing beyond being consumed.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterChitietOder extends ArrayAdapter
{
    /**
     * Contract the host implements. The tru and cong callbacks get an order code and two counts,
     * and onItemLongClick_ShowGC gets the view that was long-pressed.
     */
    public interface customButtonListener_CT_Oder_click {
        public void onButtonClickListnerButton_tru(String ma, int slDonHangTemp, int slHoanThanhTemp);
        /**
         * Both buttons pass SLchuaphucvu as slDonHangTemp and SLdaphucvu as slHoanThanhTemp, in
         * that order.
         */
        public void onButtonClickListnerButton_cong(String ma, int slDonHangTemp, int slHoanThanhTemp);
        public boolean onItemLongClick_ShowGC(View view);
    }
    /**
     * The single listener for the whole adapter, null until setEventListner is called.
     */
    customButtonListener_CT_Oder_click customListner;

    public void setEventListner(customButtonListener_CT_Oder_click eventlistner)
    {
        customListner = eventlistner;
    }


    Activity context;
    ArrayList<ItemchitietOder> list;


    public AdapterChitietOder(Activity context, ArrayList<ItemchitietOder> list)
    {
        super(context, R.layout.item_ct_table_oder, list);
        this.context=context;
        this.list=list;

    }

    public   int getCount(){
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId (int position) {
        // The row id is MaOder parsed as an int, so MaOder must be a decimal integer string. Any
        // other text throws NumberFormatException when an id is requested.
        return  Integer.parseInt(list.get(position).MaOder);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_ct_table_oder,null);
        LinearLayout layout_cthd_item = (LinearLayout)row.findViewById(R.id.item_cthd_detail);
        TextView txtCodeOder = (TextView)row.findViewById(R.id.txt_maOder);
        TextView txtCodeMenu = (TextView)row.findViewById(R.id.txt_menucode);
        TextView txtTenMon = (TextView)row.findViewById(R.id.txtTenmon);
        TextView txtsldaphucvu =(TextView)row.findViewById(R.id.txtSoluong_da_phucvu);
        TextView txtslchuaphucvu =(TextView)row.findViewById(R.id.txtSoluong_chua_phucvu);
        TextView txtdvt = (TextView)row.findViewById(R.id.txt_dvt);
        TextView txtdongiatp = (TextView)row.findViewById(R.id.tv_DongiaTP);
        TextView txtghichu = (TextView)row.findViewById(R.id.txtGhiChu);
        ImageButton BTN_CONG = (ImageButton)row.findViewById(R.id.btn_oder_cong);
        ImageButton BTN_TRU = (ImageButton)row.findViewById(R.id.btn_oder_tru);



        // Final so both click handlers capture this row's item. They read its fields when clicked,
        // so later changes to the same object are what gets sent.
        final ItemchitietOder DangOder = list.get(position);
        txtCodeOder.setText(DangOder.MaOder);
        txtCodeMenu.setText(DangOder.MaMon);
        txtTenMon.setText(DangOder.TenMon);
        txtghichu.setText(DangOder.Ghichu);
        // Both counts are joined with an empty string so setText gets text rather than an int it
        // would treat as a resource id.
        txtslchuaphucvu.setText(""+DangOder.SLchuaphucvu);
        txtsldaphucvu.setText(""+DangOder.SLdaphucvu);
        txtdvt.setText(DangOder.Dvt);
        txtdongiatp.setText(NumberFormat.getIntegerInstance().format(DangOder.DonGia));
        BTN_CONG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The null check lets rows be drawn and tapped before any listener is registered.
                if(customListner !=null)
                {
                    customListner.onButtonClickListnerButton_cong(DangOder.MaOder, DangOder.SLchuaphucvu,DangOder.SLdaphucvu);
                }
            }
        });
        BTN_TRU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(customListner !=null)
                {
                    customListner.onButtonClickListnerButton_tru(DangOder.MaOder, DangOder.SLchuaphucvu,DangOder.SLdaphucvu);
                }
            }
        });

        // The long press is attached to the item_cthd_detail layout, so only presses inside that
        // area reach the listener.
        layout_cthd_item.setLongClickable(true);
        layout_cthd_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                if(customListner != null)
                {

                    customListner.onItemLongClick_ShowGC(v);
                }
                // Returns true even with no listener, which marks the long press as handled so no
                // further long-click handling runs.
                return true;
            }
        });
        return row;
    }

}
