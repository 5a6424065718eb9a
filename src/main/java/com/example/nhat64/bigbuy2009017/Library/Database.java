/*
 * Static helpers over one SQLite database of menu items, menu groups, areas, customer tables and a
 * key/value configs table. initDatabase copies the bundled asset file into the app's databases
 * directory on first run and opens it. Every other method works through the statically imported
 * database field, which must already point to an open database. The helpers clear tables, add
 * rows, bump per-table version counters in configs, read and write footer and registration
 * strings, and serialise whole tables to JSON with Gson.
 */
package com.example.nhat64.bigbuy2009017.Library;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.nhat64.bigbuy2009017.item.ItemCategory;
import com.example.nhat64.bigbuy2009017.item.ItemKhuvuc;
import com.example.nhat64.bigbuy2009017.item.ItemMonAn_noimage;
import com.example.nhat64.bigbuy2009017.item.ItemTable;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import static com.example.nhat64.bigbuy2009017.frag.frag_login_code.database;

public class Database {
    public static SQLiteDatabase initDatabase(Activity currentActivity, String databaseName) {
        // tạo đường dẫn đến thư mục chứa cơ sở dữ liệu
        String outFileName = "";
        try {
            // The asset is copied only when this file is missing, so an existing database, with
            // any rows added since, is never overwritten.
            outFileName = currentActivity.getApplicationInfo().dataDir + "/databases/" + databaseName;
            File f = new File(outFileName);
            if (!f.exists()) {
                // Mở CSDL trong thư mục assets của ứng dụng
                InputStream e = currentActivity.getAssets().open(databaseName);

                // Tạo thư mục chứa tệp CSDL
                File folder = new File(currentActivity.getApplicationInfo().dataDir + "/databases/");
                if (!folder.exists()) {
                    folder.mkdir();
                }

                // Sao chép CSDL từ thư mục assets vào thư mục hệ thống
                FileOutputStream myOutput = new FileOutputStream(outFileName);

                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read signals the end of the stream with -1.
                while ((length = e.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                e.close();
            }
        } catch (IOException e) {
            // After an IOException the stack trace is printed and the method still goes on to open
            // the database by name.
            e.printStackTrace();
        }

        // truy cập vào cơ sở dữ liệu
        return currentActivity.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
    }

    /**
     * This method and the three after it each delete every row of one table, but leave the table
     * itself and the configs version counters unchanged.
     */
    public static void xoa_bang_mon()
    {
            String sql1 = "delete from menuitems";
            database.execSQL(sql1);
    }
    public static void xoa_bang_khach()
    {
        String sql1 = "delete from tables";
        database.execSQL(sql1);
    }

    public static void xoa_bang_khuvuc()
    {
        String sql1 = "delete from areas";
        database.execSQL(sql1);
    }

    public static void xoa_bang_nhom_mon()
    {
        String sql1 = "delete from menu_group";
        database.execSQL(sql1);
    }

    public static void updateversion_menu()
    {
        // Increments the counter row in configs by one; if no row has this key, nothing changes.
        // The three methods below do the same for other keys.
        String sql1 = "update configs set number = number+1  where key='menuversion'";
        database.execSQL(sql1);
    }
    public static void updateversion_table()
    {
        String sql1 = "update configs set number = number+1  where key='tableversion'";
        database.execSQL(sql1);
    }
    public static void updateversion_area()
    {
        String sql1 = "update configs set number = number+1  where key='areaversion'";
        database.execSQL(sql1);
    }
    public static void updateversion_nhom_menu()
    {
        String sql1 = "update configs set number = number+1  where key='categoryversion'";
        database.execSQL(sql1);
    }
    public static String get_json_backup_categoryversion()
    {
        ArrayList<ItemCategory> category=new ArrayList<ItemCategory>();
        String sql="SELECT id,name_group FROM menu_group";
        // Rows are walked by index with moveToPosition, and each becomes one ItemCategory in a
        // JSON array; an empty table gives "[]".
        Cursor cursor=database.rawQuery(sql,null);
        for (int i=0;i<cursor.getCount();i++)
        {
            cursor.moveToPosition(i);
            int id=cursor.getInt(0);
            String name=cursor.getString(1);

            category.add(new ItemCategory(id,name));
        }
        cursor.close();
        return new Gson().toJson(category);
    }

    public static String get_json_backup_tableversion()
    {
        ArrayList<ItemTable> tables=new ArrayList<ItemTable>();
        String sql="SELECT name,code,offprice,area_code,SDT FROM tables";
        Cursor cursor=database.rawQuery(sql,null);
        for (int i=0;i<cursor.getCount();i++)
        {
            cursor.moveToPosition(i);
            String name=cursor.getString(0);
            String code=cursor.getString(1);
            int giamgia=cursor.getInt(2);
            int code_area=cursor.getInt(3);
            String so_dienthoai=cursor.getString(4);
            // Arguments go in the constructor's order: name, code, the fixed string "3", discount,
            // phone and area code.
            tables.add(new ItemTable(name,code,"3",giamgia,so_dienthoai,code_area));
        }
        cursor.close();
        return new Gson().toJson(tables);
    }

    public static String get_json_backup_areaversion()
    {
        ArrayList<ItemKhuvuc> KhuVuc=new ArrayList<ItemKhuvuc>();
        // SELECT * is read by position, so this relies on the areas table having its integer
        // column first and the name second.
        String sql="SELECT * FROM areas";
        Cursor cursor=database.rawQuery(sql,null);
        for (int i=0;i<cursor.getCount();i++)
        {
            cursor.moveToPosition(i);
            int STT=cursor.getInt(0);
            String name=cursor.getString(1);
            KhuVuc.add(new ItemKhuvuc(STT,name));
        }
        cursor.close();
        return new Gson().toJson(KhuVuc);
    }
    public static String get_json_backup_menuversion()
    {
        ArrayList<ItemMonAn_noimage> monan=new ArrayList<ItemMonAn_noimage>();
        // Price and quantity columns are read as strings, so the JSON carries them as strings;
        // only category is read as an int.
        String sql="SELECT code,name,unit,price1,gh_chu,sl_oder,tag,SL_tonkho,category FROM menuitems ";
        Cursor cursor=database.rawQuery(sql,null);
        for (int i=0;i<cursor.getCount();i++)
        {
            cursor.moveToPosition(i);
            String mamon=cursor.getString(0);
            String name=cursor.getString(1);
            String dvt=cursor.getString(2);
            String gia=cursor.getString(3);
            String GC_oder=cursor.getString(4);
            String SL_oder=cursor.getString(5);
            String Tag=cursor.getString(6);
            String SL_ton=cursor.getString(7);
            int category_code=cursor.getInt(8);
            monan.add(new ItemMonAn_noimage(mamon,name,dvt,gia,GC_oder,SL_oder,Tag,SL_ton,category_code));
        }
        cursor.close();
        return new Gson().toJson(monan);
    }


    public static int get_version(String version)
    {
        // The result stays -1 when no configs row has this key; if several rows match, the loop
        // leaves the last row's number.
        int kq=-1;
        String sql="SELECT number from configs where key =?";
        Cursor cursor=database.rawQuery(sql,new String[]{version});
        if (cursor.getCount()>0)
        {
            for (int x=0;x<cursor.getCount();x++)
            {
                cursor.moveToPosition(x);
                    kq = cursor.getInt(0);
            }

        }
        cursor.close();
        return kq;
    }

    /**
     * A vitri of 1 reads key footer1 and 2 reads footer2, and the first row found is returned at
     * once. Any other vitri, or a missing row, yields the fixed "không xác dịnh" text.
     */
    public static String lay_thongdiep(int vitri)
    {
        int x;
        if (vitri==1)
        {
            String kq="";
            String sql="SELECT string from configs where key='footer1'";
            Cursor cursor=database.rawQuery(sql,null);
            if (cursor.getCount()>0)
            {
                for (x=0;x<cursor.getCount();x++)
                {
                    cursor.moveToPosition(x);
                    kq = cursor.getString(0);
                    // The cursor is closed before returning, since the close further down is
                    // skipped on this path.
                    cursor.close();
                    return kq;
                }
            }
            cursor.close();
        }
        if (vitri==2)
        {
            String kq="";
            String sql="SELECT string from configs where key='footer2'";
            Cursor cursor=database.rawQuery(sql,null);
            if (cursor.getCount()>0)
            {
                for (x=0;x<cursor.getCount();x++)
                {
                    cursor.moveToPosition(x);
                    kq = cursor.getString(0);
                    cursor.close();
                    return kq;
                }
            }
            cursor.close();
        }

        return "không xác dịnh";
    }
    public static boolean luuthongtindangky(String info)
    {
        // Deleting first keeps at most one banquyen row. The insert lists no columns, so configs
        // must have exactly three, filled here with the key, 1 and info. The method returns true
        // whenever execSQL does not throw.
        String sql = "delete from configs where key='banquyen'";
        database.execSQL(sql);
        sql = "insert into configs values('banquyen',1,?)";
        database.execSQL(sql, new Object[]{info});
        return true;
    }

    public static void them_khach_hang(String code,String name,String sdt)
    {
        // Only code, name and SDT come from the caller; area_code is fixed at '1'.
        String sql = "insert into tables(code,area_code,name,SDT) values(?,'1',?,?)";
        database.execSQL(sql, new Object[]{code, name, sdt});
    }

    public static void them_khuvuc(String code,String name)
    {
        String sql = "insert into areas(code,name) values(?,?)";
        database.execSQL(sql, new Object[]{code, name});
    }

    public static void them_mathang(String code,String name,String unit,String price)
    {
        String sql = "insert into menuitems(code,name,unit,price1) values(?,?,?,?)";
        database.execSQL(sql, new Object[]{code, name, unit, price});
    }

    /**
     * Uses the same delete-then-insert pattern as luuthongtindangky, for footer1 or footer2; any
     * other vitri writes nothing and returns false.
     */
    public static boolean luuthongtin_footer(String info , int vitri)
    {
        String sql="";
        if (vitri==1)
        {
            sql = "delete from configs where key='footer1'";
            database.execSQL(sql);
            sql = "insert into configs values('footer1',1,?)";
            database.execSQL(sql, new Object[]{info});
            return true;
        }
        if (vitri==2)
        {
            sql = "delete from configs where key='footer2'";
            database.execSQL(sql);
            sql = "insert into configs values('footer2',1,?)";
            database.execSQL(sql, new Object[]{info});
            return true;
        }
        return false;
    }
}
