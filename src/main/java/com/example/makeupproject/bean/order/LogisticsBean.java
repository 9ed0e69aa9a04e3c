package com.example.makeupproject.bean.order;

import java.util.ArrayList;

public class LogisticsBean {
    private ArrayList<LogisticsListBean> data;

    public ArrayList<LogisticsListBean> getData() {
        return data;
    }
}
