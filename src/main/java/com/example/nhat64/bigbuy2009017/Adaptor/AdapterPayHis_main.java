/*
 * Shows a summary row per item with its code, name and remaining quantity from ItemPayHismain.
 * getView inflates item_payhis_main on every call. getItem returns null and getItemId returns 0
 * for all positions, so the list itself is the only source of each row's data.
 */
package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemPayHismain;

import java.util.ArrayList;

public class AdapterPayHis_main extends BaseAdapter
{
    Activity context;
    ArrayList<ItemPayHismain> list;
    TextView tvCode;
    TextView tvName;
    TextView tvRemain;

    public AdapterPayHis_main(Activity context, ArrayList<ItemPayHismain> list )
    {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_payhis_main,null);

        tvCode =(TextView) row.findViewById(R.id.tv_payhis_menuCode);
        tvName =(TextView)row.findViewById(R.id.tv_payhis_menuName);
        tvRemain =(TextView)row.findViewById(R.id.tv_payhis_remain);

        // The item is fetched by position from the caller's list, so the position must be below
        // getCount.
        ItemPayHismain payLog = list.get(position);
        tvCode.setText(payLog.CODE);
        tvName.setText(payLog.NAME);
        // The remaining quantity becomes text by joining with an empty string, so it shows as
        // plain digits.
        tvRemain.setText(payLog.REMAIN+"");

        if(position %2 ==1)
        {
        }
        else
        {
        }
        return row;
    }
}
