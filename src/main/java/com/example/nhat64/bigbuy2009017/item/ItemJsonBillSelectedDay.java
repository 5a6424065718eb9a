package com.example.nhat64.bigbuy2009017.item;

public class ItemJsonBillSelectedDay {
    public String BillNum;
    public String Timeout;
    public String Code;
    public String Count;
    public String Price;
    public int Rawmoney;
    public String Tablename;
    public int Money;
    public String Username;
    public int Ofprice;
    /**
     * Argument order differs from field order: the first argument, timeout, is stored in Timeout, and
     * the last one, finalmoney, goes to Money.
     */
    public ItemJsonBillSelectedDay(String timeout,String billNum,String code, String count, String price,int  rawmoney, String tableName, String userName, int ofprice, int finalmoney ){
        Timeout=timeout;
        BillNum=billNum;
        Code=code;
        Count=count;
        Price=price;

        Tablename=tableName;
        Username=userName;
        Rawmoney=rawmoney;
        Ofprice=ofprice;
        Money= finalmoney;
    }
}
