/*
 * Carries the fields of one order request: product, order and shop ids, the price breakdown,
 * payment type, address and logistics choices, the operation code, the session token and a list of
 * AppOrderDetailParam lines. Every scalar, prices included, is a String, so formatting and parsing
 * are left to whoever fills and reads the object. The class only stores values and checks nothing.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.util.List;

public class AppOrderParam implements Serializable {
    /**
     * totalprice, discountprice and actualpayment are separate Strings that are never related or
     * checked here, so any arithmetic between them, such as total minus discount, has to happen
     * outside this class.
     */
    String productid,orderid,shopno,totalprice,discountprice,discountid,actualpayment,paytype;
    /**
     * Under the JavaBeans naming rule, getAddresid and setAddresid expose the property as
     * addresid, spelled exactly as the field.
     */
    String addresid,logisticscompanyid,type,descs,operation,token;//operation 订单操作类型:0删除订单(取消订单),1修改订单地址信息

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getShopno() {
        return shopno;
    }

    public void setShopno(String shopno) {
        this.shopno = shopno;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getDiscountid() {
        return discountid;
    }

    public void setDiscountid(String discountid) {
        this.discountid = discountid;
    }

    public String getActualpayment() {
        return actualpayment;
    }

    public void setActualpayment(String actualpayment) {
        this.actualpayment = actualpayment;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getAddresid() {
        return addresid;
    }

    public void setAddresid(String addresid) {
        this.addresid = addresid;
    }

    public String getLogisticscompanyid() {
        return logisticscompanyid;
    }

    public void setLogisticscompanyid(String logisticscompanyid) {
        this.logisticscompanyid = logisticscompanyid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }


    /**
     * Declared after the accessors but an ordinary instance field; it is null until set, so an
     * order built without details has no list rather than an empty one.
     */
    List<AppOrderDetailParam> appOrderDetailParamList ;

    public List<AppOrderDetailParam> getAppOrderDetailParamList() {
        return appOrderDetailParamList;
    }

    public void setAppOrderDetailParamList(List<AppOrderDetailParam> appOrderDetailParamList) {
        this.appOrderDetailParamList = appOrderDetailParamList;
    }
}
