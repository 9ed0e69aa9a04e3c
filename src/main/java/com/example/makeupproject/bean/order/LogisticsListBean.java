package com.example.makeupproject.bean.order;

public class LogisticsListBean {
    private String ftime;
    private String context;

    public String getFtime() {
        return ftime;
    }

    public String getContext() {
        return context;
    }
}
