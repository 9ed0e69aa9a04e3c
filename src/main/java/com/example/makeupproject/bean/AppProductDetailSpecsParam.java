/*
 * A Serializable holder for one product spec entry, with a getter and setter for each of its five
 * string fields. Nothing here checks or converts any value.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;

public class AppProductDetailSpecsParam implements Serializable {
    private String id;
    private String specsid;
    private String name;
    /**
     * Holds the string as given.
     */
    private String showimg;
    /**
     * A string, not a boolean, so callers compare its text to decide whether editing applies.
     */
    private String isEdit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecsid() {
        return specsid;
    }

    public void setSpecsid(String specsid) {
        this.specsid = specsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }
}
