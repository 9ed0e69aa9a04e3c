package com.example.makeupproject.bean;

public class HomeTopBean {
    private String url;
    private String type;
    private String productid;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getProductid() {
        return productid;
    }
}
