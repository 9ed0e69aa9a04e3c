/*
 * Option for the picker: a string id and a display name, where getCityName returns that name.
 */
package com.example.makeupproject.utils;

/**
 * 分类选择器中的一项
 */
public class Classfiy {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return name;
    }
}
