package com.example.makeupproject.bean.order;

import com.example.makeupproject.bean.GoodsInfo;
import java.util.ArrayList;

public class OrderListBean {
    private String orderid;
    private String orderno;
    private String type;
    private String shopno;
    private String shopname;
    private String logo;
    private String phone;
    private String discountprice;
    private String actualpayment;
    private String num;
    private String numcode;
    private ArrayList<GoodsInfo> payInfo;

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getType() {
        return type;
    }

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

    public String getDiscountprice() {
        return discountprice;
    }

    public String getActualpayment() {
        return actualpayment;
    }

    public String getNum() {
        return num;
    }

    public String getNumcode() {
        return numcode;
    }

    public ArrayList<GoodsInfo> getPayInfo() {
        return payInfo;
    }
}
