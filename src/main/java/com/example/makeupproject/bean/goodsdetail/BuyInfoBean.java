package com.example.makeupproject.bean.goodsdetail;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class BuyInfoBean implements Serializable {
    private String id;
    private String img;
    private String bname;
    private BigDecimal couprice;
    private BigDecimal singleprice;
    private BigDecimal counts;
    private ArrayList<BuyInfoDetailBean> detail;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getBname() {
        return bname;
    }

    public BigDecimal getCouprice() {
        return couprice;
    }

    public BigDecimal getSingleprice() {
        return singleprice;
    }

    public BigDecimal getCounts() {
        return counts;
    }

    public ArrayList<BuyInfoDetailBean> getDetail() {
        return detail;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
