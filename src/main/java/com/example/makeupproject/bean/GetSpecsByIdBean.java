package com.example.makeupproject.bean;

public class GetSpecsByIdBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
