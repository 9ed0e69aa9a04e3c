/*
 * Describes one variant row of a product: its own id, the owning productid, two spec ids and two
 * detail-spec ids, an image, a name, two prices, a count and a show flag. All fields are Strings
 * with plain accessors, and AppProductParam holds a list of these in appProductDetailParamList.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;

public class AppProductDetailParam implements Serializable {
    /**
     * Fields come in pairs (specsidone/specsidtwo, detailspecsidone/detailspecsidtwo), so a row
     * has room for exactly two spec dimensions; counts and both prices stay Strings and are not
     * validated here.
     */
    String id,productid,specsidone,specsidtwo,detailspecsidone,detailspecsidtwo,specsImg,name,
            couprice,singleprice,counts,ifshow;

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

    public String getSpecsidone() {
        return specsidone;
    }

    public void setSpecsidone(String specsidone) {
        this.specsidone = specsidone;
    }

    public String getSpecsidtwo() {
        return specsidtwo;
    }

    public void setSpecsidtwo(String specsidtwo) {
        this.specsidtwo = specsidtwo;
    }

    public String getDetailspecsidone() {
        return detailspecsidone;
    }

    public void setDetailspecsidone(String detailspecsidone) {
        this.detailspecsidone = detailspecsidone;
    }

    public String getDetailspecsidtwo() {
        return detailspecsidtwo;
    }

    public void setDetailspecsidtwo(String detailspecsidtwo) {
        this.detailspecsidtwo = detailspecsidtwo;
    }

    public String getSpecsImg() {
        return specsImg;
    }

    public void setSpecsImg(String specsImg) {
        this.specsImg = specsImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCouprice() {
        return couprice;
    }

    public void setCouprice(String couprice) {
        this.couprice = couprice;
    }

    public String getSingleprice() {
        return singleprice;
    }

    public void setSingleprice(String singleprice) {
        this.singleprice = singleprice;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getIfshow() {
        return ifshow;
    }

    public void setIfshow(String ifshow) {
        this.ifshow = ifshow;
    }
}
