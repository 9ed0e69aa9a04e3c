package com.example.makeupproject.bean.order;

import java.util.ArrayList;

public class PayInfoParam {
    private ArrayList<String> orderids;
    private String token;

    public void setOrderids(ArrayList<String> orderids) {
        this.orderids = orderids;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
