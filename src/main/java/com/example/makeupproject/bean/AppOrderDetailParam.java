/*
 * Carries one order line's fields, all as strings, in a Serializable object. It has setters but no
 * getters, so the private values are read only through reflection or serialization. No field is
 * derived here; for example, totalprice is not computed from price and counts but is set as given.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;

public class AppOrderDetailParam implements Serializable {
    private String productid;
    private String productdetailid;
    private String orderdetailid;
    /**
     * Amounts and quantities are kept as strings, with no parsing or format check.
     */
    private String price;
    private String counts;
    private String totalprice;
    private String type;
    private String descs;
    /**
     * Accepts any text, since nothing here restricts its values.
     */
    private String operation;

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductdetailid(String productdetailid) {
        this.productdetailid = productdetailid;
    }

    public void setOrderdetailid(String orderdetailid) {
        this.orderdetailid = orderdetailid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
