/*
 * A serializable record of an id, two names, three BigDecimal figures and a selection flag, each
 * with its own getter and setter. The flag starts as false, and the BigDecimal fields start as
 * null until they are set.
 */
package com.example.makeupproject.bean.goodsdetail;

import java.io.Serializable;
import java.math.BigDecimal;

public class BuyInfoDetailBean implements Serializable {

    //规格

    String id;

    String name;

    String bname;

    BigDecimal couprice;

    BigDecimal singleprice;

    /**
     * Held as a BigDecimal rather than an int, so incrementing it needs
     * counts.add(BigDecimal.ONE), which returns a new object that must be stored again through the
     * setter.
     */
    BigDecimal counts;

    /**
     * With isSelect() and setSelect(boolean), JavaBeans introspection names this property
     * "select", not "isSelect".
     */
    boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BigDecimal getCouprice() {
        return couprice;
    }

    public void setCouprice(BigDecimal couprice) {
        this.couprice = couprice;
    }

    public BigDecimal getSingleprice() {
        return singleprice;
    }

    public void setSingleprice(BigDecimal singleprice) {
        this.singleprice = singleprice;
    }

    public BigDecimal getCounts() {
        return counts;
    }

    public void setCounts(BigDecimal counts) {
        this.counts = counts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
