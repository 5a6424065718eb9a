/*
 * Lists configured printers. Each row shows the printer's name, address and numeric type, plus a
 * label chosen from that type. It also shows the two print-target strings Inbep and Inbill and the
 * two paper values Giaybep and Giaybill. getView inflates item_mayin on every call and reads the
 * Item_printer at that position.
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
import com.example.nhat64.bigbuy2009017.item.Item_printer;

import java.util.ArrayList;

public class AdapterPrinter extends ArrayAdapter
{

    Activity context;
    ArrayList<Item_printer> list;
    TextView tv_loaiChu;
    TextView tv_ten;
    TextView tv_diachi;
    TextView tv_loai;
    TextView tv_bep;
    TextView tv_bill;
    TextView tv_giaybep;
    TextView tv_giaybill;
    public AdapterPrinter(Activity context, ArrayList<Item_printer> list) {
        // The layout given to the superclass matches the one inflated in getView.
        super(context, R.layout.item_mayin, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_mayin,null);

       tv_loaiChu = (TextView)row.findViewById(R.id.tv_loaimay_chu);
         tv_ten = (TextView)row.findViewById(R.id.tv_tenmayin);
         tv_diachi = (TextView)row.findViewById(R.id.tv_diachi_mayin);
         tv_loai = (TextView)row.findViewById(R.id.tv_loaimay);
        tv_bep = (TextView)row.findViewById(R.id.tv_inbep);
         tv_bill = (TextView)row.findViewById(R.id.tv_inbil);
         tv_giaybep = (TextView)row.findViewById(R.id.tv_khogiaybep);
         tv_giaybill = (TextView)row.findViewById(R.id.tv_khogiaybill);

        Item_printer CT =list.get(position);
        tv_ten.setText(CT.Tenmay);
        tv_diachi.setText(CT.Diachi);
        // The raw type number is shown as well as the label below.
        tv_loai.setText(""+CT.Loai_may);
        // A fallback label is set first. Each check below replaces it only for its own value of
        // Loai_may, 0, 1 or 2, so any other value, e.g. 3, keeps the fallback.
        tv_loaiChu.setText("o biet");
        if(CT.Loai_may ==0) {tv_loaiChu.setText("Máy IP");}
        if(CT.Loai_may ==1) { tv_loaiChu.setText("Máy Bluetooth");}
        if(CT.Loai_may ==2) { tv_loaiChu.setText("Máy pc 5501 ");}
        tv_bep.setText(CT.Inbep);
        tv_bill.setText(CT.Inbill);
        // Both paper values are joined with an empty string so setText gets text rather than an
        // int resource id.
        tv_giaybep.setText(""+CT.Giaybep);
        tv_giaybill.setText(""+ CT.Giaybill);

        return row;
    }
}
