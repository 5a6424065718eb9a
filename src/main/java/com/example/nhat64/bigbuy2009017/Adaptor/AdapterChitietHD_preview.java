/*
 * Backs a read-only preview of invoice lines. Each getView inflates item_ct_table_oder_preview and
 * binds the dish name, quantity, unit price and line total of the item at that position, then
 * returns the new row. The constructor's list goes to ArrayAdapter and is also kept here, and
 * getCount and getItem read this adapter's own reference.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemchitietHD_preview;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterChitietHD_preview extends ArrayAdapter
{

    Activity context;
    ArrayList<ItemchitietHD_preview> list;
    TextView tv_tenhang;
    TextView tv_dongia;
    TextView tv_soluong;
    TextView tv_thanhtien;

    public AdapterChitietHD_preview(Activity context, ArrayList<ItemchitietHD_preview> list)
    {
        // The layout given to the superclass is the same one getView inflates.
        super(context, R.layout.item_ct_table_oder_preview, list);
        this.context=context;
        this.list=list;
    }

    public   int getCount() { return list.size(); }

    public Object getItem(int position)
    {
        return list.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_ct_table_oder_preview,null);
        tv_tenhang =(TextView)view.findViewById(R.id.txtTenmon_pre);
        tv_dongia =(TextView)view.findViewById(R.id.txtDongia_pre);
        tv_soluong =(TextView)view.findViewById(R.id.txtSoluong_pre);
        tv_thanhtien=(TextView)view.findViewById(R.id.txtThanhtien_pre);

        ItemchitietHD_preview CT =list.get(position);
        tv_tenhang.setText(CT.TenMon);
        // Joining with an empty string hands setText a String, so the quantity shows as its
        // digits.
        tv_soluong.setText(""+CT.SLuong);
        // Unit price and line total are grouped by the default locale with no decimals, e.g. 45000
        // shows as 45,000 in an English locale.
        tv_dongia.setText(NumberFormat.getIntegerInstance().format(CT.DonGia));
        tv_thanhtien.setText(NumberFormat.getIntegerInstance().format(CT.ThanhTien));
        return view;
    }

}
