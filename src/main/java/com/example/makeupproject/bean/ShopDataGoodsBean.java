package com.example.makeupproject.bean;

public class ShopDataGoodsBean {
    private String imgAddress;
    private String name;
    private String right;

    public String getImgAddress() {
        return imgAddress;
    }

    public String getName() {
        return name;
    }

    public String getRight() {
        return right;
    }
}
