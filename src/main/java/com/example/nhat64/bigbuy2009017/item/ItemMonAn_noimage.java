/*
 * Plain holder of eight string fields plus an int code_category, all copied from constructor
 * arguments with no checks.
 */
package com.example.nhat64.bigbuy2009017.item;

public class ItemMonAn_noimage {
    public String Gh_chu_Oder;
    public String SL_oder;
    public String Mamon;
    public String Ten;
    public String Dvt;
    public String Gia;
    public int code_category;
    public String Ten_subcate;
    public String tonkho;
    /**
     * Argument order differs from field order: maMon comes first and goes to Mamon, and
     * codecategory comes last.
     */
    public ItemMonAn_noimage(String maMon, String ten, String dvt, String gia, String GC_oder, String SL_Oder,String ten_subcate,String ton_kho,int codecategory) {
        Ten = ten;
        Dvt = dvt;
        Gia = gia;
        Mamon=maMon;
        SL_oder=SL_Oder;
        Gh_chu_Oder=GC_oder;
        Ten_subcate=ten_subcate;
        tonkho=ton_kho;
        code_category=codecategory;
    }
}
