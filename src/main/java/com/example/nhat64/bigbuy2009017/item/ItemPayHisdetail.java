/*
 * Plain holder of a name, a time string and five int counts, all copied from constructor
 * arguments.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemPayHisdetail {
    public String NAME;
    public String DATETIME;
    public int FIRST;
    public int IN;
    public int OUT;
    public int SALE;
    public int REMAIN;
    /**
     * The time argument is stored in DATETIME, and nothing here ties REMAIN to FIRST, IN, OUT or
     * SALE.
     */
    public ItemPayHisdetail(String name, String time, int first, int in, int out, int sale, int remain) {
        NAME = name;
        DATETIME = time;
        FIRST = first;
        IN = in;
        OUT = out;
        SALE = sale;
        REMAIN = remain;
    }
}
