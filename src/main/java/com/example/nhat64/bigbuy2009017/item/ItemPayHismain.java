/*
 * Plain holder of a code, a name and an int REMAIN, set by the constructor.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemPayHismain {
    public String CODE;
    public String NAME;
    public int REMAIN;
    public ItemPayHismain(String code, String name, int remain) {
        CODE = code;
        NAME = name;
        REMAIN = remain;
    }
}
