/*
 * Keeps a reduced, serializable set of values for one product: an id, texts, one image string, an
 * icon list, a portrait list and a count. Every value is a String or a list of objects, set and
 * read through plain accessors with no checks. Several fields share names with GoodsDetailsBean
 * but differ in type or name, so copying values between the two needs care.
 */
package com.example.makeupproject.bean.goodsdetail;

import com.example.makeupproject.bean.GoodsDetailsPersonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsListInfoBean implements Serializable {
    /**
     * Like the others, this field has package access, so same-package code can skip the setters.
     */
    String id;

    //商品标题
    String title;

    //商品优惠价
    String couprice;

    //商品头像
    String imgaddress;

    //无理由退货
    String noreasonreturn;

    //快速退款
    String quickrefund;

    //退款并运费
    String refundpfreight;

    //类型
    String protype;

    //图标列表
    ArrayList<String> icons;

    /**
     * Same element type as GoodsDetailsBean.portraitList, so the same list object can be passed
     * straight through setPortraitList.
     */
    ArrayList<GoodsDetailsPersonBean> portraitList;

    /**
     * Text here as well as in GoodsDetailsBean.couCounts, so it copies across without conversion.
     */
    String couCounts;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The price is a String here, whereas GoodsDetailsBean stores couprice as a BigDecimal.
     * Converting means new BigDecimal("19.90"), which throws NumberFormatException on non-numeric
     * text and NullPointerException on null.
     */
    public String getCouprice() {
        return couprice;
    }

    public void setCouprice(String couprice) {
        this.couprice = couprice;
    }

    public String getImgaddress() {
        return imgaddress;
    }

    public void setImgaddress(String imgaddress) {
        this.imgaddress = imgaddress;
    }

    public String getNoreasonreturn() {
        return noreasonreturn;
    }

    public void setNoreasonreturn(String noreasonreturn) {
        this.noreasonreturn = noreasonreturn;
    }

    public String getQuickrefund() {
        return quickrefund;
    }

    public void setQuickrefund(String quickrefund) {
        this.quickrefund = quickrefund;
    }

    public String getRefundpfreight() {
        return refundpfreight;
    }

    public void setRefundpfreight(String refundpfreight) {
        this.refundpfreight = refundpfreight;
    }

    public String getProtype() {
        return protype;
    }

    public void setProtype(String protype) {
        this.protype = protype;
    }

    /**
     * Named icons here but iconsList in GoodsDetailsBean. Both are ArrayList<String>, so the list
     * moves across directly, but the accessor names differ.
     */
    public ArrayList<String> getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<String> icons) {
        this.icons = icons;
    }

    public String getCouCounts() {
        return couCounts;
    }

    public void setCouCounts(String couCounts) {
        this.couCounts = couCounts;
    }

    public ArrayList<GoodsDetailsPersonBean> getPortraitList() {
        return portraitList;
    }

    public void setPortraitList(ArrayList<GoodsDetailsPersonBean> portraitList) {
        this.portraitList = portraitList;
    }
}
