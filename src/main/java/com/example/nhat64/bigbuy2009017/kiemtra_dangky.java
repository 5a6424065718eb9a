/*
 * Holds registration data in public static fields that other classes read. Two methods split
 * pipe-separated strings into those fields: a server reply in xulythongtin_trave, and the
 * 'banquyen' row of configs in layThongtinDangky. The two layouts use different positions, 0 to 6
 * for the reply and 1 to 4 and 6 to 9 for the stored string. checkTimeLicnet compares dates and
 * sets the shared duocphepsudung flag.
 */
package com.example.nhat64.bigbuy2009017;

import android.database.Cursor;

import com.example.nhat64.bigbuy2009017.Library.Database;
import com.example.nhat64.bigbuy2009017.frag.frag_login_code;

import java.util.Calendar;
import java.util.Date;

public class  kiemtra_dangky {

    public static String[] strTT_ddk;
    public static String[] strTT_dk_tv;

    //Thong tin dang ky duoc luu tren may
    public static String str_tenquan_ddk ="";
    public static String str_nguoi_dangky_ddk = "";
    public static String str_diachi_ddk = "";
    public static String str_sodienthoai_ddk = "";
    public static String str_mamay_ddk = "";
    public static String date_ngaydangky_dautien_ddk ="";
    public static String date_ngaydangky_gannhat_ddk ="";
    public static String thoiluongSD_ddk = "";
    public static String  date_ngaydangky_gannhat_ddkDMY = "";
    public static boolean duocphepsudung = false;

    //Thong tin dang ky tra ve sau khi dang ky, khong luu lai
    public static String str_trangthai_DK_tv = "";
    public static String str_tenquan_tv = "";
    public static String str_nguoi_dangky_tv = "";
    public static String str_diachi_tv = "";
    public static String str_sodienthoai_tv = "";
    public static String str_mamay_tv = "";
    public static String date_ngaydangky_tv ="";
    public static String thoiluongSD_tv = "";

    static String thongtindangky ="";


    //Ham xu ly thong tin tra ve
    public static String xulythongtin_trave(String ketqua_duoctrave)
    {
        // Clears the reply fields, so a short reply leaves the missing ones empty; str_mamay_tv is
        // not cleared here.
        str_tenquan_tv ="";
        str_nguoi_dangky_tv = "";
        str_nguoi_dangky_tv = "";
        str_diachi_tv = "";
        str_sodienthoai_tv = "";
        date_ngaydangky_tv = "";
        thoiluongSD_tv = "";

        // split takes a regex, so the pipe is escaped. Trailing empty fields are dropped, so
        // "X|A|B||" yields 3 elements. At least one element always comes back, so the status field
        // is always overwritten.
        strTT_dk_tv = ketqua_duoctrave.split("\\|");
        duocphepsudung = false;
        // Elements past index 6 are ignored.
        for (int i = 0; i < strTT_dk_tv.length; i++ )
        {
            if (i == 0)
            {
                str_trangthai_DK_tv = strTT_dk_tv[i].toString().trim(); //trang thai dang ky
            }

            if (i == 1)
            {
                str_tenquan_tv = strTT_dk_tv[i]; //Ten quan
            }

            if (i == 2)
            {
                str_nguoi_dangky_tv = strTT_dk_tv[i];//ten nguoi dang ky
            }

            if (i == 3)
            {
                str_diachi_tv = strTT_dk_tv[i];
            }

            if (i == 4)
            {
                str_sodienthoai_tv = strTT_dk_tv[i];
            }

            if (i == 5)
            {
                date_ngaydangky_tv = strTT_dk_tv[i]; // ngay nay update thoi gian su dung
            }

            if (i == 6)
            {
                thoiluongSD_tv = strTT_dk_tv[i]; // thoi luong su dung
            }

        }

        // The status codes are checked in this order; any other status passes the whole reply to
        // Database.luuthongtindangky, and its boolean picks between the last two messages.
        if (sosanhchuoimoi(str_trangthai_DK_tv.toString(),"CDK")) {
            return "Máy này chưa đăng ký, hãy nhập đủ thông tin và đăng ký";
        }
        else if(sosanhchuoimoi(str_trangthai_DK_tv.toString(),"DKLR")) {
            return "Máy đã đăng ký - vui lòng chọn Phục hồi thông tin";
        }
        else if(sosanhchuoimoi(str_trangthai_DK_tv.toString(),"HET")) {
            return "Thiết bị đã hết sử dụng";
        }
        else if(Database.luuthongtindangky(ketqua_duoctrave))
        {
            return  "Hãy đăng nhập lại để sử dụng";
        }
        else
        {
            return "Có lỗi lúc đăng ký - kiểm tra kết nối internet";
        }

    }

    /**
     * Returns a.equals(b); a must not be null.
     */
    public static boolean sosanhchuoimoi (String a, String b)
    {
        boolean kt = false;

        if (a.equals(b)) {
            return true;
        }
        return kt;
    }


    /**
     * Only tests whether configs holds a 'banquyen' row; no column is read.
     */
    public static boolean kiemtrakeyBQCSDL()
    {
        String sTemp = "select key,number,string from configs where key='banquyen'";
        Cursor cs= frag_login_code.database.rawQuery(sTemp, null);
        if (cs.getCount()==0) {

            return false;
        }
        else
        {

            return true;
        }

    }
    public static boolean layThongtinDangky()
    {
        String sTemp = "select key,number,string from configs where key='banquyen'";
        Cursor cs= frag_login_code.database.rawQuery(sTemp, null);
        if (cs.getCount()==0) {
            str_tenquan_ddk ="";
            str_nguoi_dangky_ddk = "";
            str_diachi_ddk = "";
            str_sodienthoai_ddk = "";
            str_mamay_ddk = "";
            date_ngaydangky_dautien_ddk ="";
            date_ngaydangky_gannhat_ddk ="";
            thoiluongSD_ddk = "0";

            return false;
        }
        else
        {
            // Reads the string column (index 2) of the first matching row only.
            cs.moveToPosition(0);
            thongtindangky = cs.getString(2);
            strTT_ddk = thongtindangky.split("\\|");
            // Indices 0 and 5 are skipped. In this branch, fields whose index is missing from the
            // string keep the values they already had.
            for (int i = 0; i < strTT_ddk.length; i++)
            {
                if (i == 1)
                {
                    str_tenquan_ddk = strTT_ddk[i]; //ten quan
                }
                if (i == 2)
                {
                    str_nguoi_dangky_ddk = strTT_ddk[i];
                }
                if (i == 3)
                {
                    str_diachi_ddk = strTT_ddk[i];
                }
                if (i == 4)
                {
                    str_sodienthoai_ddk = strTT_ddk[i];
                }
                if (i == 6)
                {
                    date_ngaydangky_dautien_ddk = strTT_ddk[i];
                }
                if (i == 7)
                {
                    date_ngaydangky_gannhat_ddk = strTT_ddk[i];
                }
                if (i == 8)
                {
                    thoiluongSD_ddk = strTT_ddk[i];
                }
                if (i == 9) {
                    str_mamay_ddk = strTT_ddk[i];
                }
            }
            return true;
        }
    }
    /**
     * The parameters shadow the static fields with the same names, so those static fields are not
     * read here.
     */
    public static String checkTimeLicnet(String date_ngaydangky_dautien_ddk, String date_ngaydangky_gannhat_ddk, int thoiluong)
    {
        Calendar mycalend = Calendar.getInstance();
        try
        {
            String x ="";
            // With lenient parsing off, out-of-range dates such as month 13 throw and end in the
            // catch.
            MainActivity.fortmat_to_ymd.setLenient(false);
            Date currentTime = mycalend.getTime();
            Date ngaybatdau = MainActivity.fortmat_to_ymd.parse(date_ngaydangky_dautien_ddk);
            Date ngaygannhat = MainActivity.fortmat_to_ymd.parse(date_ngaydangky_gannhat_ddk);

            date_ngaydangky_gannhat_ddkDMY = MainActivity.fortmat_to_dmy.format(ngaygannhat);

            // Moves the calendar back thoiluong days, so with thoiluong 30, ngayngay is this
            // moment minus 30 days.
            mycalend.add(Calendar.DAY_OF_YEAR,0-thoiluong);
            Date ngayngay = mycalend.getTime();
            //kiem tra truong hop
            if (ngayngay.after(ngaygannhat) && currentTime.after(ngaybatdau))
            {
                duocphepsudung = false;
                x = "licent ok";
            }
            else
            {
                x=x+ "\n licent khong hop le" ;
                duocphepsudung = true;
            }
            // Both dates are appended in Date.toString form after the status text.
            return x+"ngayngay"+ngayngay.toString()+"gan nhat"+ngaygannhat.toString();
        }
        catch (Exception x)
        {
            duocphepsudung = false;
            return "khong kiem tra duoc ban quyen";
        }
    }





}
