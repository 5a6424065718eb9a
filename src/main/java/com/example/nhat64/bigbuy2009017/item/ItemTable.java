package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tường cho 1 mục 1 Table để lưu trên mảng OBJ của class
 * */
public class ItemTable{
    public String table_name;
    public String table_code;
    public String trang_thai;
    public int giam_gia;
    /**
     * The empty default is always overwritten by the constructor, so a null SDT argument leaves
     * this null.
     */
    public String so_dienthoai="";
    public int areacode;
    public ItemTable(String tablename,  String tablecode, String trangthai, int giamgia,String SDT,int area_code) {
        table_name=tablename;
        table_code=tablecode;
        trang_thai=trangthai;
        giam_gia=giamgia;
        so_dienthoai=SDT;
        areacode=area_code;
    }
}
