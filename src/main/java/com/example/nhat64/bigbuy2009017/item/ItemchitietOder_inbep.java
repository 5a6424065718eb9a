package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tường cho phiếu Oder khi in bếp , chỉ cần tên,don vi tinh,ghi chu so luong
 * */
public class ItemchitietOder_inbep {
    public String TenMon;
    public String Dvt;
    public String Ghichu;
    public int  SLchuaphucvu;
    /**
     * Quantity here is the unserved count only; the served count is not carried.
     */
    public ItemchitietOder_inbep(String tenMon, String dvt,String ghichu,int SL_chuaphucvu) {
                TenMon = tenMon;
        Dvt = dvt;
        Ghichu=ghichu;
        SLchuaphucvu=SL_chuaphucvu;
    }
}
