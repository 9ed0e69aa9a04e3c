package com.example.makeupproject.bean;

import java.util.ArrayList;

public class ShopMessageDetailsBean {
    private String time;
    private ArrayList<ShopMessageDetailsItemBean> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<ShopMessageDetailsItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<ShopMessageDetailsItemBean> list) {
        this.list = list;
    }
}
