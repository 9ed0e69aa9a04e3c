package com.example.makeupproject.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoShareBean implements Serializable {
    private String id;
    private String productid;
    private String title;
    private String imgaddress;
    private String couprice;
    private String couCounts;
    private ArrayList<String> icons;

    public String getId() {
        return id;
    }

    public String getProductid() {
        return productid;
    }

    public String getTitle() {
        return title;
    }

    public String getImgaddress() {
        return imgaddress;
    }

    public String getCouprice() {
        return couprice;
    }

    public String getCouCounts() {
        return couCounts;
    }

    public ArrayList<String> getIcons() {
        return icons;
    }
}
