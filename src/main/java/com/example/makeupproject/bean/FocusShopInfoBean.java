package com.example.makeupproject.bean;

public class FocusShopInfoBean {
    private String shopno;
    private String shopname;
    private String logo;

    public String getShopno() {
        return shopno;
    }

    public String getShopname() {
        return shopname;
    }

    public String getLogo() {
        return logo;
    }
}
