/*
 * Gathers the values of one product in a single serializable object: an id, a title, texts,
 * several image lists, three BigDecimal prices and nested buy, spec, evaluation and shop objects.
 * Every member is a plain getter and setter pair with no validation. Fields stay null until set,
 * and lists are handed over by reference. Serialization works only if every non-null nested object
 * is serializable too.
 */
package com.example.makeupproject.bean.goodsdetail;

import com.example.makeupproject.bean.GoodsDetailsPersonBean;
import com.example.makeupproject.bean.ImgBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class GoodsDetailsBean implements Serializable {

    //商品id
    String id;

    /**
     * Text, and separate from the BigDecimal coucount further down. Each has its own accessors
     * (getCouCounts and getCoucount), so setting one leaves the other unchanged.
     */
    String couCounts;
    //产品头像列表
    ArrayList<GoodsDetailsPersonBean> portraitList;

    //店铺介绍  期待是富文本文档
    String detail;

    //退款赔运费
    String refundpfreight;

    //商品总图
    ArrayList<String> productBanner;


    //商品类型列表
    //类型id  类型颜色名称
    ArrayList<BuyInfoBean> buyInfo;

    //商品规格列表
    ArrayList<SpecsInfoBean> specsInfo;

    //商品评价情况
    GoodsEvaluationBean evaluation;

    //店铺信息
    GoodsShopInfoBean shopInfo;

    //是否收藏
    String ifCollection;



    //无理由退货
    String noreasonreturn;

    //图标列表
    ArrayList<String> iconsList;

    //用户头像列表
    ArrayList<ImgBean> personList;

    //商品标题
    String title;

    //商品单价
    BigDecimal singleprice;

    //商品优惠价
    BigDecimal couprice;

    //商品折扣数量
    BigDecimal coucount;

    //商品介绍图列表
    ArrayList<String> detailImg;

    /**
     * A single image string, kept apart from the productBanner and detailImg lists. No code here
     * links it to either list.
     */
    String imgaddress;

    //快退
    String quickrefund;

    //划线价格
    BigDecimal scribingprice;

    //发货时间
    String sendDate;

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    /**
     * Prices are BigDecimal, so compare them with compareTo. new BigDecimal("2.0").equals(new
     * BigDecimal("2.00")) is false because the scales differ, while compareTo returns 0.
     */
    public BigDecimal getScribingprice() {
        return scribingprice;
    }

    public void setScribingprice(BigDecimal scribingprice) {
        this.scribingprice = scribingprice;
    }

    public String getQuickrefund() {
        return quickrefund;
    }

    public void setQuickrefund(String quickrefund) {
        this.quickrefund = quickrefund;
    }

    public String getImgaddress() {
        return imgaddress;
    }

    public void setImgaddress(String imgaddress) {
        this.imgaddress = imgaddress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BigDecimal getCouprice() {
        return couprice;
    }

    public void setCouprice(BigDecimal couprice) {
        this.couprice = couprice;
    }

    public BigDecimal getCoucount() {
        return coucount;
    }

    public void setCoucount(BigDecimal coucount) {
        this.coucount = coucount;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this bean.
     */
    public ArrayList<String> getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(ArrayList<String> detailImg) {
        this.detailImg = detailImg;
    }

    public BigDecimal getSingleprice() {
        return singleprice;
    }

    public void setSingleprice(BigDecimal singleprice) {
        this.singleprice = singleprice;
    }

    public String getNoreasonreturn() {
        return noreasonreturn;
    }

    public void setNoreasonreturn(String noreasonreturn) {
        this.noreasonreturn = noreasonreturn;
    }

    public ArrayList<String> getProductBanner() {
        return productBanner;
    }

    public void setProductBanner(ArrayList<String> productBanner) {
        this.productBanner = productBanner;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRefundpfreight() {
        return refundpfreight;
    }

    public void setRefundpfreight(String refundpfreight) {
        this.refundpfreight = refundpfreight;
    }

    public ArrayList<String> getIconsList() {
        return iconsList;
    }

    public void setIconsList(ArrayList<String> iconsList) {
        this.iconsList = iconsList;
    }

    /**
     * Holds ImgBean elements, while getPortraitList holds GoodsDetailsPersonBean elements. These
     * are two independent lists.
     */
    public ArrayList<ImgBean> getPersonList() {
        return personList;
    }

    public void setPersonList(ArrayList<ImgBean> personList) {
        this.personList = personList;
    }

    public ArrayList<BuyInfoBean> getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(ArrayList<BuyInfoBean> buyInfo) {
        this.buyInfo = buyInfo;
    }

    public ArrayList<SpecsInfoBean> getSpecsInfo() {
        return specsInfo;
    }

    public void setSpecsInfo(ArrayList<SpecsInfoBean> specsInfo) {
        this.specsInfo = specsInfo;
    }

    /**
     * Returns null until setEvaluation has been called, so callers reading its counts must check
     * for null first.
     */
    public GoodsEvaluationBean getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(GoodsEvaluationBean evaluation) {
        this.evaluation = evaluation;
    }

    public GoodsShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(GoodsShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * A String rather than a boolean, so callers test its text; the class itself defines no
     * accepted values.
     */
    public String getIfCollection() {
        return ifCollection;
    }

    public void setIfCollection(String ifCollection) {
        this.ifCollection = ifCollection;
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
