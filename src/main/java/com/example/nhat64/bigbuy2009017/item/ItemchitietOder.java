package com.example.nhat64.bigbuy2009017.item;

/*
* Mục đích : tạo đối tường cho 1 mục 1 chi tiết order để lưu trên mảng OBJ của class
* */
public class ItemchitietOder {
    public String MaOder;
    public String MaMon;
    public String TenMon;
    public String Dvt;
    public int DonGia;
    public String Ghichu;
    public int SLdaphucvu;
    public int  SLchuaphucvu;
    /**
     * Served and unserved quantities are kept separately as given; nothing checks they are
     * non-negative or derives one from the other.
     */
    public ItemchitietOder(String Maoder, String maMon, String tenMon, String dvt, int donGia,String ghichu,int SL_daphucvu,int SL_chuaphucvu) {
        MaOder=Maoder;
        MaMon = maMon;
        TenMon = tenMon;
        Dvt = dvt;
        DonGia = donGia;
        Ghichu=ghichu;
        SLdaphucvu=SL_daphucvu;
        SLchuaphucvu=SL_chuaphucvu;
    }
}
