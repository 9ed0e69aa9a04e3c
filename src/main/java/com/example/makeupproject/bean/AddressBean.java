/*
 * Holds one page of address results: the paging counters total, size, current and pages, plus the
 * records list of PmsAddressParam entries on that page, with plain accessors only.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class AddressBean implements Serializable {
    /**
     * Unset counters stay null rather than zero, so callers must check before calling a method
     * such as intValue on them.
     */
    BigDecimal total,size,current,pages;
    ArrayList<PmsAddressParam> records;

    public ArrayList<PmsAddressParam> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<PmsAddressParam> records) {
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
