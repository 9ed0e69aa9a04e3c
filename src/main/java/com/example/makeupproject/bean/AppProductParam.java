/*
 * Bundles everything that describes one product listing: id and session token, title, category,
 * detail text, several prices, counts, a start and end time, freight settings and three return or
 * refund options. Three lists nest the per-variant rows (AppProductDetailParam), spec entries
 * (AppProductDetailSpecsParam) and images (AppProductImgParam), so the whole product travels as
 * one Serializable tree. All scalars are Strings and nothing is checked or derived here.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.util.List;

public class AppProductParam implements Serializable {
    /**
     * The codes noted for type and freightype live in String fields, so comparisons must be
     * textual, for example "1".equals(type) for a timed release; a null type matches neither 0 nor
     * 1, and startime and endtime are likewise unparsed text.
     */
    String id,token,title,categoryid,detail,couprice,singleprice, scribingprice,coucount,startime,endtime,type,freightype,freightmoney,
    sendDate,coupiece,noreasonreturn,quickrefund,refundpfreight;//type 上架的类型:0立即发售,1定时发售 freightype 运费类型:0包邮,1按填写数量 sendDate 发货时间 coupiece 限购数量
    /**
     * The three lists are independent; nothing here ties a detail row's specsidone to an entry in
     * appProductDetailSpecsList or an image to a row, so keeping them consistent falls to whoever
     * builds the object.
     */
    List<AppProductDetailParam> appProductDetailParamList ;
    List<AppProductDetailSpecsParam> appProductDetailSpecsList;
    /**
     * Each list is null until its setter runs, so a product sent without images has a null
     * appProductImgParamList, not an empty one.
     */
    List<AppProductImgParam> appProductImgParamList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    public String getScribingprice() {
        return scribingprice;
    }

    public void setScribingprice(String scribingprice) {
        this.scribingprice = scribingprice;
    }

    public String getCoucount() {
        return coucount;
    }

    public void setCoucount(String coucount) {
        this.coucount = coucount;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFreightype() {
        return freightype;
    }

    public void setFreightype(String freightype) {
        this.freightype = freightype;
    }

    public String getFreightmoney() {
        return freightmoney;
    }

    public void setFreightmoney(String freightmoney) {
        this.freightmoney = freightmoney;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getCoupiece() {
        return coupiece;
    }

    public void setCoupiece(String coupiece) {
        this.coupiece = coupiece;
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

    public List<AppProductImgParam> getAppProductImgParamList() {
        return appProductImgParamList;
    }

    public void setAppProductImgParamList(List<AppProductImgParam> appProductImgParamList) {
        this.appProductImgParamList = appProductImgParamList;
    }

    public List<AppProductDetailSpecsParam> getAppProductDetailSpecsList() {
        return appProductDetailSpecsList;
    }

    public void setAppProductDetailSpecsList(List<AppProductDetailSpecsParam> appProductDetailSpecsList) {
        this.appProductDetailSpecsList = appProductDetailSpecsList;
    }

    public List<AppProductDetailParam> getAppProductDetailParamList() {
        return appProductDetailParamList;
    }

    public void setAppProductDetailParamList(List<AppProductDetailParam> appProductDetailParamList) {
        this.appProductDetailParamList = appProductDetailParamList;
    }
}
