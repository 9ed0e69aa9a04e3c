package com.example.makeupproject.bean;

public class GetClassByIdBean {
    private String id;
    private String categoryname;

    public String getId() {
        return id;
    }

    public String getCategoryname() {
        return categoryname;
    }
}
