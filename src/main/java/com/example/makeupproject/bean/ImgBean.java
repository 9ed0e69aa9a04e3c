package com.example.makeupproject.bean;

import java.io.Serializable;

public class ImgBean implements Serializable {
    private String id;
    private String filename;
    private String url;
    private int intUrl;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
