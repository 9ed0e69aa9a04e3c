package com.example.makeupproject.bean.classfiy;

import java.util.ArrayList;

public class ClassfiyRightBean {
    private String id;
    private String categoryname;
    private String imgadd;
    private ArrayList<ClassfiyRightBean> threeLevels;

    public String getId() {
        return id;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getImgadd() {
        return imgadd;
    }

    public ArrayList<ClassfiyRightBean> getThreeLevels() {
        return threeLevels;
    }
}
