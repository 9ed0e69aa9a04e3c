package com.example.makeupproject.bean;

import java.util.ArrayList;

public class PromoteBean {
    private String title;
    private String price;
    private String type;
    private ArrayList<String> iconText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getIconText() {
        return iconText;
    }

    public void setIconText(ArrayList<String> iconText) {
        this.iconText = iconText;
    }
}
