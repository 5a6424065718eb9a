package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tường cho 1 mục 1 danh mục để lưu trên mảng OBJ của class
 * */
public class ItemCategory {
    public int STT;
    public String TenCate;
    /**
     * Stores the number and name as given; null names or duplicate numbers are not checked.
     */
    public ItemCategory(int STT, String tenCate) {
        this.STT = STT;
        this.TenCate = tenCate;
    }
}
