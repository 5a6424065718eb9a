package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tường cho 1 mục 1 máy in để lưu trên mảng OBJ của class
 * */
public class printer_object {
    public String Tenmay;
    public String Diachi;
    public int Loai_may;
    public String Loaibep_bill;
    public int khogiay=-1;
    /**
     * Argument order differs from Item_printer, with type before address; the -1 default is always
     * overwritten.
     */
    public printer_object(String tenmay,int loai_may,String diachi,String loaibep_bill,int kho_giay )
    {
        Tenmay=tenmay;
        Loai_may=loai_may;
        Diachi=diachi;
        Loaibep_bill=loaibep_bill;
        khogiay=kho_giay;
    }
}
