package com.example.nhat64.bigbuy2009017.Adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.nhat64.bigbuy2009017.R;
import com.example.nhat64.bigbuy2009017.item.ItemTable;

import java.util.ArrayList;

/**
 * Binds each ItemTable in list to one freshly inflated item_table_oder row showing name, code,
 * discount and phone.
 */
public class AdapterTable extends BaseAdapter {
    Activity context; //màn hình hiển thị
    ArrayList<ItemTable> list;
    TextView txt_Ten;  //id file item_table_oder
    TextView txt_Code;  //id file item_table_oder
    TextView txt_Status;
    TextView txt_giamgia;  //id file item_table_oder
    TextView txt_SDT;

    //tham chiếu màn hình và danh sách truyền vào
    public AdapterTable(Activity _context,ArrayList<ItemTable> _list)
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
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //--- đường dẫn file layout
        View rowView=inflater.inflate(R.layout.item_table_oder,null);

        txt_Ten=(TextView) rowView.findViewById(R.id.txtTableName);
        txt_Code=(TextView) rowView.findViewById(R.id.txtTableCode);
        txt_giamgia=(TextView) rowView.findViewById(R.id.txtgiamgia);
        txt_SDT=(TextView) rowView.findViewById(R.id.txtSDT);

        ItemTable ban;
        // position runs from 0 to getCount()-1, so get stays in range.
        ban=list.get(position);

        txt_Ten.setText(ban.table_name);
        // The "" prefix makes giam_gia, an int, a String, so setText(CharSequence) is called; an
        // int passed alone would be read as a string resource id.
        txt_Code.setText(""+ban.table_code);
        txt_giamgia.setText(""+ban.giam_gia);
        txt_SDT.setText(""+ban.so_dienthoai);

        return rowView;
    }
}
