/*
 * Feeds a ListView with income and expense entries from an ArrayList<ItemThuchi>: getCount reports
 * the list size, and getView inflates item_thu_chi for one position, fills its text views from
 * that entry and returns it. The entry's money_type_ chooses the label and, when it is 1, a blue
 * color for most of the row. The amount is written twice, once grouped for display and once as raw
 * digits.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemThuchi;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterThuchi extends BaseAdapter {

    Activity context;
    ArrayList<ItemThuchi> listThuchi;

    /**
     * These are shared across calls: each getView reassigns them to the views of the row it is
     * building, so after a call they point into the last row built.
     */
    TextView tv_typeChar_ThuChi,tv_typeNum_ThuChi,tv_timeThuchi,tv_money_show_Thuchi;
    TextView tv_money_hiden_Thuchi,tv_codeThuchi,tv_whyThuchi;
    public AdapterThuchi(Activity pcontext, ArrayList<ItemThuchi> pListThuchi)
    {

        this.context = pcontext;
        this.listThuchi = pListThuchi;

    }
    @Override
    public int getCount() {
        return listThuchi.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no color or text
        // from an earlier row can carry over into this one.
        final LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //--- gắn layout vào adapter
        View rowView=inflater.inflate(R.layout.item_thu_chi,null);
        ItemThuchi ThuchiItem = listThuchi.get(position);
        tv_typeChar_ThuChi = (TextView) rowView.findViewById(R.id.tv_thuchi_typeChar_item);
        tv_typeNum_ThuChi = (TextView) rowView.findViewById(R.id.tv_thuchi_typeNum_item);
        tv_timeThuchi = (TextView) rowView.findViewById(R.id.tv_thuchi_time_item);
        tv_codeThuchi = (TextView) rowView.findViewById(R.id.tv_thuchi_code_item);
        tv_money_hiden_Thuchi = (TextView) rowView.findViewById(R.id.tv_thuchi_money_hiden_item);
        tv_money_show_Thuchi = (TextView) rowView.findViewById(R.id.tv_thuchi_money_show_item);
        tv_whyThuchi = (TextView) rowView.findViewById(R.id.tv_thuchi_comment_item);
        // A value of 1 gives "Thu" in blue; 0 gives "Chi" and any other value gives "Thu?Chi", and
        // both of those keep the layout's own colors.
        if(ThuchiItem.money_type_ == 1){
            tv_typeChar_ThuChi.setText("Thu");
            tv_timeThuchi.setTextColor(Color.BLUE);
            tv_money_show_Thuchi.setTextColor(Color.BLUE);
            tv_codeThuchi.setTextColor(Color.BLUE);
            tv_whyThuchi.setTextColor(Color.BLUE);
            tv_typeChar_ThuChi.setTextColor(Color.BLUE);
        }else{
            if(ThuchiItem.money_type_ == 0){
                tv_typeChar_ThuChi.setText("Chi");
            }else{
                tv_typeChar_ThuChi.setText("Thu?Chi");
            }
        }
        tv_typeNum_ThuChi.setText(""+ThuchiItem.money_type_);
        tv_timeThuchi.setText(""+ThuchiItem.money_time);
        // The amount is grouped by the default locale, e.g. 1500000 shows as "1,500,000" in an
        // English locale, while the hidden view below gets "1500000".
        tv_money_show_Thuchi.setText(NumberFormat.getIntegerInstance().format(ThuchiItem.money_money));
        tv_money_hiden_Thuchi.setText(""+ThuchiItem.money_money);
        tv_codeThuchi.setText(""+ThuchiItem.money_id);
        tv_whyThuchi.setText(""+ThuchiItem.money_comment);
        return rowView;
    }
}
