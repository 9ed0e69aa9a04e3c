/*
 * Holds a list of PmsExpress records together with four BigDecimal figures, all set and read
 * through plain accessors. Nothing in the class computes or checks one figure from another.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class LogisticsInfoListBean implements Serializable {

    /**
     * Declared as ArrayList rather than List, so a setter caller must pass an ArrayList.
     */
    ArrayList<PmsExpress> records;

    /**
     * BigDecimal holds any integer without overflow. Values must be compared with compareTo, since
     * equals also compares scale.
     */
    BigDecimal total;

    BigDecimal size;

    BigDecimal current;

    BigDecimal pages;

    public ArrayList<PmsExpress> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<PmsExpress> records) {
        this.records = records;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getSize() {
        return size;
    }

    public void setSize(BigDecimal size) {
        this.size = size;
    }

    public BigDecimal getCurrent() {
        return current;
    }

    public void setCurrent(BigDecimal current) {
        this.current = current;
    }

    public BigDecimal getPages() {
        return pages;
    }

    public void setPages(BigDecimal pages) {
        this.pages = pages;
    }
}
