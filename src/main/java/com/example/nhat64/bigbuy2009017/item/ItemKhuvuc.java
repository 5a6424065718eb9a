/*
 * Plain holder pairing an int STT with a TenKV string, both set by the constructor.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemKhuvuc {
    public int STT ;
    public String TenKV;
    public ItemKhuvuc(int STT, String tenKV) {
        this.STT = STT;
        this.TenKV = tenKV;
    }
}
