/*
 * Shows one row per bill for a selected day. The adapter keeps the activity and the caller's list.
 * getCount reports the list size, and getView inflates a new item_bill row on each call. Text
 * fields are copied as given, and the three money amounts go through the default locale's integer
 * NumberFormat. The TextView fields are reassigned on every getView call, so they only ever point
 * at the row bound most recently and keep no per-row state.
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
import com.example.nhat64.bigbuy2009017.item.ItemJsonBillSelectedDay;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterBillToday extends BaseAdapter
{
    /**
     * Used only to get the layout inflater service in getView.
     */
    Activity context;
    /**
     * Stored by reference, so later edits the caller makes to this list show up once the views are
     * rebuilt.
     */
    ArrayList<ItemJsonBillSelectedDay> list;
    TextView tv_stt;
    TextView tv_timeout;
    TextView tv_code;
    TextView tv_count;
    TextView tv_price;
    TextView tv_bill_user;
    TextView tv_bill_table;
    TextView tv_billraw_money;
    TextView tv_ofmoney;
    TextView tv_final_money;

    public AdapterBillToday(Activity context, ArrayList<ItemJsonBillSelectedDay> list )
    {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null, so the bill for a row has to come from the list, not from
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_bill,null);

        // BillNum, Timeout, Code, Count, Price, Username and Tablename are set unchanged. Only
        // Rawmoney, Ofprice and Money are grouped with no decimals, e.g. 1500000 becomes 1,500,000
        // in an English locale.
        ItemJsonBillSelectedDay billToday = list.get(position);
        tv_stt = (TextView)row.findViewById(R.id.tv_stt_bill);
        tv_stt.setText(billToday.BillNum);

        tv_timeout =(TextView)row.findViewById(R.id.tv_timeout_bill);
        tv_timeout.setText(billToday.Timeout);

        tv_code =(TextView)row.findViewById(R.id.tv_code_bill);
        tv_code.setText(billToday.Code);

        tv_count =(TextView)row.findViewById(R.id.tv_count_bill);
        tv_count.setText(billToday.Count);

        tv_price =(TextView)row.findViewById(R.id.tv_price_bill);
        tv_price.setText(billToday.Price);

        tv_billraw_money =(TextView)row.findViewById(R.id.tv_rawmoney_bill);
        tv_billraw_money.setText(NumberFormat.getIntegerInstance().format(billToday.Rawmoney));

        tv_bill_user =(TextView)row.findViewById(R.id.tv_user_bill);
        tv_bill_user.setText(billToday.Username);

        tv_bill_table =(TextView)row.findViewById(R.id.tv_table_bill);
        tv_bill_table.setText(billToday.Tablename);

        tv_ofmoney =(TextView)row.findViewById(R.id.tv_ofmoney_bill);
        tv_ofmoney.setText(NumberFormat.getIntegerInstance().format(billToday.Ofprice));

        tv_final_money =(TextView)row.findViewById(R.id.tv_finalmoney_bill);
        tv_final_money.setText(NumberFormat.getIntegerInstance().format(billToday.Money));

        return row;
    }
}
