package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tường cho 1 mục 1 máy in để lưu trên mảng OBJ của class
 * */
public class Item_printer {
    public String Tenmay;
    public String Diachi;
    public int Loai_may;
    public String Inbep;
    public String Inbill;
    /**
     * Both -1 defaults are always replaced by the constructor arguments, so the paper sizes are
     * whatever the caller passes.
     */
    public int Giaybep=-1;
    public int Giaybill=-1;
    public Item_printer(String tenmay,String diachi,int loai_may,String inbep,String inbill,int giaybep,int giaybill )
    {
        Tenmay=tenmay;
        Loai_may=loai_may;
        Diachi=diachi;
        Inbep=inbep;
        Inbill=inbill;
        Giaybep=giaybep;
        Giaybill=giaybill;
    }
}
