package com.example.makeupproject.bean;

public class MyShopImgBean {
    private String filename;
    private String url;
    private int intUrl;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public int getIntUrl() {
        return intUrl;
    }

    public void setIntUrl(int intUrl) {
        this.intUrl = intUrl;
    }
}
