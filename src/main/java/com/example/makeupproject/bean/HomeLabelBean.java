/*
 * Carries one label's id, two image URL strings and an int image value, each set and read through
 * a plain getter and setter.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;

public class HomeLabelBean implements Serializable {

    String id;
    String imageUrlNo;
    String imageUrlSelect;
    /**
     * Unlike the String fields, which start as null, this int starts as 0 when it is never set.
     */
    int imageInt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getImageInt() {
        return imageInt;
    }

    public void setImageInt(int imageInt) {
        this.imageInt = imageInt;
    }

    public String getImageUrlNo() {
        return imageUrlNo;
    }

    public void setImageUrlNo(String imageUrlNo) {
        this.imageUrlNo = imageUrlNo;
    }

    public String getImageUrlSelect() {
        return imageUrlSelect;
    }

    public void setImageUrlSelect(String imageUrlSelect) {
        this.imageUrlSelect = imageUrlSelect;
    }
}
