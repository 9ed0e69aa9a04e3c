/*
 * Holds three String values, an id, a name and an image string, set and read through plain
 * accessors with no validation.
 */
package com.example.makeupproject.bean.goodsdetail;

import java.io.Serializable;

public class SpecsInfoBean implements Serializable {
    String specsid;

    String spname;

    String showimg;

    /**
     * The id is named specsid rather than id, so the getter is getSpecsid.
     */
    public String getSpecsid() {
        return specsid;
    }

    public void setSpecsid(String specsid) {
        this.specsid = specsid;
    }

    public String getSpname() {
        return spname;
    }

    public void setSpname(String spname) {
        this.spname = spname;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }
}
