package com.example.makeupproject.bean;

public class GoodsSpecs {
    private String id;
    private String name;
    private String select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
