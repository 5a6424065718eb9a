package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tường cho 1 mục 1 món ăn để lưu trên mảng OBJ của class
 * */
public class ItemMonAn {
    public String Gh_chu_Oder;
    public String SL_oder;
    public String Mamon;
    public String Ten;
    public String Dvt;
    public String Gia;
    public String Ten_subcate;
    public String tonkho;
    /**
     * Price, quantity and stock stay strings as passed, so callers parse them; note and quantity
     * come before the subcategory name.
     */
    public ItemMonAn(String maMon, String ten, String dvt, String gia, String GC_oder, String SL_Oder, String ten_subcate, String ton_kho) {
        Ten = ten;
        Dvt = dvt;
        Gia = gia;
        Mamon=maMon;
        SL_oder=SL_Oder;
        Gh_chu_Oder=GC_oder;
        Ten_subcate=ten_subcate;
        tonkho=ton_kho;
    }
}
