package com.example.nhat64.bigbuy2009017;

/*
 * Mục đích : người dùng đang đăng nhập (dòng của bảng users).
 * type là chuỗi phân quyền ("123456"); nó là static vì dashboard và cài đặt đọc User.type
 * trực tiếp, nên mỗi lần tạo User mới (đăng nhập) thì quyền của người vừa đăng nhập được ghi đè.
 */
public class User {
    public String areas;
    public int code;
    public String name;
    public String pass;
    public String phone;
    public static String type = "";
    public String user;

    public User(String areas, int code, String name, String pass, String phone, String type, String user) {
        this.areas = areas;
        this.code = code;
        this.name = name;
        this.pass = pass;
        this.phone = phone;
        User.type = type;
        this.user = user;
    }
}
