/*
 * Bundles what one order detail needs: the delivery address, the goods lines, the store, the user
 * and the order's status and time record. Fields are public and also have accessors, so code may
 * read or write them either way and both reach the same storage. Each field starts null until set.
 */
package com.example.makeupproject.bean.order;

import com.example.makeupproject.bean.AppUser;
import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.PmsAddressParam;
import com.example.makeupproject.bean.StoreInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailBean implements Serializable {
    public PmsAddressParam addressInfo;
    /**
     * Declared as ArrayList rather than List, so the setter and direct writers must supply that
     * concrete type.
     */
    public ArrayList<GoodsInfo> orderDetailInfo;
    public StoreInfo shopInfo;
    public AppUser userInfo;
    public OrderDetailTimeBean orderInfo;

    public PmsAddressParam getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(PmsAddressParam addressInfo) {
        this.addressInfo = addressInfo;
    }

    public ArrayList<GoodsInfo> getOrderDetailInfo() {
        return orderDetailInfo;
    }

    public void setOrderDetailInfo(ArrayList<GoodsInfo> orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
    }

    public StoreInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(StoreInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public AppUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(AppUser userInfo) {
        this.userInfo = userInfo;
    }

    public OrderDetailTimeBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderDetailTimeBean orderInfo) {
        this.orderInfo = orderInfo;
    }
}
