package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemCategory;

import java.util.ArrayList;

/**
 * Binds each ItemCategory in list to one freshly inflated item_category_oder row showing the
 * group number and name. The number is written as plain digits because the screen parses it back
 * with Integer.parseInt.
 */
public class AdapterCategory_oder extends BaseAdapter {
    Activity context; //màn hình hiển thị
    ArrayList<ItemCategory> list;
    TextView tv_stt;  //id file item_category_oder
    TextView tv_ten;  //id file item_category_oder

    //tham chiếu màn hình và danh sách truyền vào
    public AdapterCategory_oder(Activity _context, ArrayList<ItemCategory> _list)
    {
        this.context=_context;
        this.list=_list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView=inflater.inflate(R.layout.item_category_oder,null);

        tv_stt=(TextView) rowView.findViewById(R.id.tv_stt_category_oder);
        tv_ten=(TextView) rowView.findViewById(R.id.tv_ten_Category_oder);

        ItemCategory nhom=list.get(position);
        tv_stt.setText(""+nhom.STT);
        tv_ten.setText(nhom.TenCate);

        return rowView;
    }
}
