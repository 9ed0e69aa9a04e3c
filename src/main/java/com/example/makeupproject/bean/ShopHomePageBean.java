/*
 * Pairs one StoreInfo object with a list of GoodsListInfoBean items, each set and read through
 * plain accessors.
 */
package com.example.makeupproject.bean;

import com.example.makeupproject.bean.goodsdetail.GoodsListInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopHomePageBean implements Serializable {
    /**
     * The field is named userInfo but holds a StoreInfo, and its accessors are getUserInfo and
     * setUserInfo.
     */
    StoreInfo userInfo;

    ArrayList<GoodsListInfoBean> productList;

    public StoreInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(StoreInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ArrayList<GoodsListInfoBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<GoodsListInfoBean> productList) {
        this.productList = productList;
    }
}
