/*
 * Shows the detail history for an item, one row per log entry. Each row has a name, a timestamp
 * and five quantities labelled first, in, out, sale and remain. getView inflates
 * item_payhis_detail fresh on every call and reads the item at that position from the caller's
 * list. The quantities are shown as plain text with no grouping.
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
import com.example.nhat64.bigbuy2009017.item.ItemPayHisdetail;

import java.util.ArrayList;

public class AdapterPayHis_detail extends BaseAdapter
{
    Activity context;
    ArrayList<ItemPayHisdetail> list;
    TextView tvCode;
    TextView tvName;
    TextView tvTime;
    TextView tvFirst;
    TextView tvIn;
    TextView tvOut;
    TextView tvSale;
    TextView tvRemain;

    public AdapterPayHis_detail(Activity context, ArrayList<ItemPayHisdetail> list )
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
        // Returns null for every position, so the log entry for a row is only available from the
        // list.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_payhis_detail,null);

        tvName =(TextView) row.findViewById(R.id.tv_payhis_menuName);
        tvTime =(TextView)row.findViewById(R.id.tv_payhis_time);
        tvFirst =(TextView)row.findViewById(R.id.tv_payhis_first);
        tvIn =(TextView)row.findViewById(R.id.tv_payhis_in);
        tvOut =(TextView)row.findViewById(R.id.tv_payhis_out);
        tvSale =(TextView)row.findViewById(R.id.tv_payhis_sale);
        tvRemain =(TextView)row.findViewById(R.id.tv_payhis_remain);

        // The TextView fields are reassigned on each call and only point at the row bound last.
        ItemPayHisdetail payLog = list.get(position);
        tvName.setText(payLog.NAME);
        tvTime.setText(payLog.DATETIME);
        // Joining with an empty string gives setText a String, e.g. a value of 12 shows as 12,
        // with no locale grouping.
        tvFirst.setText(payLog.FIRST+"");
        tvIn.setText(payLog.IN+"");
        tvOut.setText(payLog.OUT+"");
        tvSale.setText(payLog.SALE+"");
        tvRemain.setText(payLog.REMAIN+"");

        return row;
    }
}
