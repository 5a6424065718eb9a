package com.example.nhat64.bigbuy2009017.item;

/*
 * Mục đích : tạo đối tường cho 1 mục 1 Thu chi để lưu trên mảng OBJ của class
 * */
public class ItemThuchi {
    public int money_id;
    public int money_type_;
    public int money_subtype;
    public int money_money;
    public int money_del;
    public String money_comment;
    public String money_time;
    public String money_user;
    /**
     * Subtype and deletion flag always start at 0 and the user at the string "0"; callers set them
     * afterwards when needed.
     */
    public ItemThuchi(int Money_id,int Money_type_,int Money_money,String Money_comment,String Money_time) {
        money_id=Money_id;
        money_type_=Money_type_;
        money_subtype=0;
        money_money=Money_money;
        money_del=0;
        money_comment=Money_comment;
        money_time=Money_time;
        money_user="0";
    }
}
