/*
 * Pairs a list of GoShareBean entries, held as orderDetailList, with one StoreInfo held as
 * shopInfo; both are null until set, and the bean is Serializable so it can be passed whole.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoShareListBean implements Serializable {
    ArrayList<GoShareBean> orderDetailList;
    StoreInfo shopInfo;

    public ArrayList<GoShareBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(ArrayList<GoShareBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public StoreInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(StoreInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
