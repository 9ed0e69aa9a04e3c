/*
 * Describes one image attached to a product: its id, the owning productid, a type, the image
 * address and two flags, showimg and banner; AppProductParam carries a list of these in
 * appProductImgParamList.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;

public class AppProductImgParam implements Serializable {
    /**
     * showimg and banner are Strings, not booleans, so tests against them compare text and a null
     * value matches nothing.
     */
    String id,productid,imgtype,imgaddress,showimg,banner;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getImgtype() {
        return imgtype;
    }

    public void setImgtype(String imgtype) {
        this.imgtype = imgtype;
    }

    public String getImgaddress() {
        return imgaddress;
    }

    public void setImgaddress(String imgaddress) {
        this.imgaddress = imgaddress;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
