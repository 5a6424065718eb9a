/*
 * Builds kitchen rows for an order. Each getView inflates item_ct_table_oder_inbep and binds only
 * the dish name, note, unserved count and unit of the item at that position. Codes, prices and
 * served counts are not shown in these rows.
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
import com.example.nhat64.bigbuy2009017.item.ItemchitietOder_inbep;

import java.util.ArrayList;

public class AdapterChitietOder_inbep extends ArrayAdapter
{
    Activity context;
    ArrayList<ItemchitietOder_inbep> list;
    public AdapterChitietOder_inbep(Activity context, ArrayList<ItemchitietOder_inbep> list)
    {
        // The superclass gets item_ct_table_oder, while getView inflates item_ct_table_oder_inbep,
        // so the rows on screen use the latter layout.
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
        // Every position reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_ct_table_oder_inbep,null);
        TextView txtTenMon = (TextView)view.findViewById(R.id.txtTenmon_inbep);
        TextView txtslchuaphucvu =(TextView)view.findViewById(R.id.txtSoluong_chua_phucvu_inbep);
        TextView txtdvt = (TextView)view.findViewById(R.id.txt_dvt_inbep);
        final TextView txtghichu = (TextView)view.findViewById(R.id.txtGhiChu_inbep);

        final ItemchitietOder_inbep DangOder = list.get(position);
        txtTenMon.setText(DangOder.TenMon);
        txtghichu.setText(DangOder.Ghichu);
        // Only the unserved count is shown, turned into text by joining with an empty string.
        txtslchuaphucvu.setText(""+DangOder.SLchuaphucvu);
        txtdvt.setText(DangOder.Dvt);

        return view;
    }


}
