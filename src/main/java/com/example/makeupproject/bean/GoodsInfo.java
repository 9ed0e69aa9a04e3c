package com.example.makeupproject.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class GoodsInfo implements Serializable {
    private String id;
    private String productid;
    private String productdetailid;
    private String orderdetailid;
    private String title;
    private String imgaddress;
    private BigDecimal price;
    private BigDecimal num;
    private BigDecimal counts;
    private String names;
    private String couCounts;
    private String salesvolume;
    private String prostatus;
    private String collectionCounts;
    private String refundCounts;
    private boolean choosed;

    public String getId() {
        return id;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductdetailid() {
        return productdetailid;
    }

    public String getOrderdetailid() {
        return orderdetailid;
    }

    public String getTitle() {
        return title;
    }

    public String getImgaddress() {
        return imgaddress;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getNum() {
        return num;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public BigDecimal getCounts() {
        return counts;
    }

    public String getNames() {
        return names;
    }

    public String getCouCounts() {
        return couCounts;
    }

    public String getSalesvolume() {
        return salesvolume;
    }

    public String getProstatus() {
        return prostatus;
    }

    public String getCollectionCounts() {
        return collectionCounts;
    }

    public String getRefundCounts() {
        return refundCounts;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
