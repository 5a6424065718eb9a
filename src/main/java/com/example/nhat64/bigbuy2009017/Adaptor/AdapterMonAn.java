/*
 * Feeds the menu-dish rows of the order screen. Each getView inflates item_mon_an_oder and binds
 * the price, name, unit, code, pending order quantity and subcategory name from the ItemMonAn at
 * that position. The list is read by reference on every call, so an item's SL_oder changed by the
 * caller appears once the views are rebuilt. getItem returns the list element, while getItemId
 * gives 0 for all positions.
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
import com.example.nhat64.bigbuy2009017.item.ItemMonAn;

import java.util.ArrayList;

public class AdapterMonAn extends BaseAdapter
{
    Activity context;
    ArrayList<ItemMonAn> list;
    public AdapterMonAn(Activity context, ArrayList<ItemMonAn> list) {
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
    public long getItemId(int position) {
        // Every position reports id 0, so row ids cannot tell dishes apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_mon_an_oder,null);
        TextView txtMa_ = (TextView) row.findViewById(R.id.txtMaMon);
        TextView txtTen_ = (TextView) row.findViewById(R.id.txtTen);
        TextView txtdvt_ = (TextView) row.findViewById(R.id.txtDvt);
        TextView txtgia_ = (TextView) row.findViewById(R.id.txtGia);
        TextView txt_ghichu_ = (TextView) row.findViewById(R.id.txtGhiChu);
        TextView txtsl_oder_ = (TextView) row.findViewById(R.id.txtSL_oder);
        TextView txttennhomcon_ = (TextView) row.findViewById(R.id.txt_nhomcon);
        TextView txtTonkho_ = (TextView) row.findViewById(R.id.txttonkho);

        // Gia is set as stored, with no number formatting, unlike the money columns in the bill
        // adapters.
        ItemMonAn mon= list.get(position);
        txtgia_.setText(mon.Gia);
        txtTen_.setText(mon.Ten);
        txtdvt_.setText(mon.Dvt);
        txtMa_.setText(mon.Mamon);

        // txtSL_oder shows the pending quantity kept in menuitems (empty when none), so a tap after
        // the grid is rebuilt adds to it; txttonkho is always cleared to empty text.
        txtsl_oder_.setText(mon.SL_oder);
        // The subcategory name comes from Ten_subcate and is shown on every row.
        txttennhomcon_.setText(mon.Ten_subcate);
        txtTonkho_.setText("");


        return row;
    }
}
