package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tượng cho 1 người dùng (bảng users) để hiện trong danh sách người dùng
 * */
public class Itemuser {
    public int id;
    public String fullname;
    public String username;
    public String vaitro;
    public String password;

    public Itemuser(int id, String fullname, String username, String vaitro, String password) {
        this.id = id;
        this.fullname = fullname;
        this.username = username;
        this.vaitro = vaitro;
        this.password = password;
    }
}
