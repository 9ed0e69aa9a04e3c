/*
 * Groups what a payment step needs for one order: the store, its goods lines, the main order
 * record and a type string. Fields are package-private, so outside this package they are reached
 * only through the accessors, which store and return references without copying or validation.
 */
package com.example.makeupproject.bean.order;

import com.example.makeupproject.bean.GoodsInfo;
import com.example.makeupproject.bean.StoreInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPayBean implements Serializable {
    StoreInfo shopInfo;
    ArrayList<GoodsInfo> orderDetails;
    OrderMainBean orderMain;
    String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<GoodsInfo> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(ArrayList<GoodsInfo> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public OrderMainBean getOrderMain() {
        return orderMain;
    }

    public void setOrderMain(OrderMainBean orderMain) {
        this.orderMain = orderMain;
    }

    public StoreInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(StoreInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

}
