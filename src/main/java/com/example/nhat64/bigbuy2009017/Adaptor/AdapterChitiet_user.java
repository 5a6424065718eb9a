/*
 * Shows one row per user account. Each getView inflates item_user and binds the id, full name,
 * username, role and password of the Itemuser at that position. Only the id goes through number
 * formatting, and the other fields are copied as given.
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
import com.example.nhat64.bigbuy2009017.item.Itemuser;

import java.text.NumberFormat;
import java.util.ArrayList;

public class AdapterChitiet_user extends ArrayAdapter
{

    Activity context;
    ArrayList<Itemuser> list;
    TextView tv_id;
    TextView tv_fullname;
    TextView tv_username;
    TextView tv_vaitro;
    TextView tv_password;

    public AdapterChitiet_user(Activity context, ArrayList<Itemuser> list)
    {
        // The layout given to the superclass matches the one inflated in getView.
        super(context, R.layout.item_user, list);
        this.context=context;
        this.list=list;
    }

    public   int getCount() { return list.size(); }

    public Object getItem(int position)
    {
        return list.get(position);
    }

    /**
     * The TextView fields are reassigned on every call, so after a draw they point at whichever
     * row was bound last.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_user,null);
        tv_id =(TextView)view.findViewById(R.id.txt_ID_user);
        tv_fullname =(TextView)view.findViewById(R.id.txt_fullname);
        tv_username =(TextView)view.findViewById(R.id.txt_username);
        tv_vaitro =(TextView)view.findViewById(R.id.txt_vaitro);
        tv_password =(TextView)view.findViewById(R.id.txt_matkhau);

        Itemuser CT =list.get(position);
        // The id uses the grouping formatter, so 1234 shows as 1,234 in an English locale rather
        // than 1234.
        tv_id.setText(NumberFormat.getIntegerInstance().format(CT.id));
        tv_fullname.setText(CT.fullname);
        tv_username.setText(CT.username);
        tv_vaitro.setText(CT.vaitro);
        tv_password.setText(CT.password);

        return view;
    }

}
