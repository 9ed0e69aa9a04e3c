package com.example.makeupproject.bean.order;

import java.io.Serializable;

public class OrderMainBean implements Serializable {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
