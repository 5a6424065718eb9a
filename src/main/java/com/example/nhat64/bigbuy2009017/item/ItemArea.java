/*
 * Plain holder pairing an int code with a name string, both set by the constructor.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemArea {
    public int areacode;
    public String aresname;

    public ItemArea(int area_code, String ares_name)
    {
        aresname=ares_name;
        areacode= area_code;
    }
}
