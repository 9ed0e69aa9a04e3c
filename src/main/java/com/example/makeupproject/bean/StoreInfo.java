package com.example.makeupproject.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class StoreInfo implements Serializable {
    private String shopno;
    private String shopname;
    private String logo;
    private String phone;
    private String follows;
    private String currentUserifShopkeeper;
    private String userFollowShop;
    private ArrayList<GoodsInfo> collectionProducts;
    private boolean choosed;
    private BigDecimal sumPrice;

    public String getShopno() {
        return shopno;
    }

    public String getShopname() {
        return shopname;
    }

    public String getLogo() {
        return logo;
    }

    public String getPhone() {
        return phone;
    }

    public String getFollows() {
        return follows;
    }

    public String getCurrentUserifShopkeeper() {
        return currentUserifShopkeeper;
    }

    public String getUserFollowShop() {
        return userFollowShop;
    }

    public ArrayList<GoodsInfo> getCollectionProducts() {
        return collectionProducts;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public BigDecimal getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(BigDecimal sumPrice) {
        this.sumPrice = sumPrice;
    }
}
