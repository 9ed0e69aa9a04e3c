/*
 * A serializable holder for an id, a name and three lists: two lists of product-spec parameter
 * objects and one list of image strings. Callers fill it through the setters and read it back
 * through the getters. Java serialization of it succeeds only if every non-null list element is
 * itself serializable.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsSpecsIntent implements Serializable {

    /**
     * Fields have package access, so classes in this package can read and write them directly
     * without the setters.
     */
    String id;

    //传递到下一个页面需要的信息
    String name;

    //产品规格上面部分
    List<AppProductDetailSpecsParam> topList;

    //产品规格下面部分
    List<AppProductDetailParam> belowList;

    //产品规格 显示图片
    List<String> belowImg;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made to the returned list show
     * up in this object.
     */
    public List<AppProductDetailSpecsParam> getTopList() {
        return topList;
    }

    public void setTopList(List<AppProductDetailSpecsParam> topList) {
        this.topList = topList;
    }

    public List<AppProductDetailParam> getBelowList() {
        return belowList;
    }

    public void setBelowList(List<AppProductDetailParam> belowList) {
        this.belowList = belowList;
    }

    public List<String> getBelowImg() {
        return belowImg;
    }

    public void setBelowImg(List<String> belowImg) {
        this.belowImg = belowImg;
    }
}
