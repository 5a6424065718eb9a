package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tường hiên lên màng hình xem trước hóa đơn
 * */
public class ItemchitietHD_preview {
    public String MaMon;
    public String TenMon;
    public String Dvt;
    public int DonGia;
    public int SLuong;
    public int ThanhTien;
    public ItemchitietHD_preview(String maMon, String tenMon, String dvt, int donGia, int SL)
    {
        this.MaMon=maMon;
        this.TenMon=tenMon;
        this.Dvt=dvt;
        this.DonGia=donGia;
        this.SLuong=SL;
        // Line total is computed once here, e.g. 3 × 25000 = 75000; later changes to SLuong or
        // DonGia do not update it.
        this.ThanhTien=SL*donGia;
    }
}
