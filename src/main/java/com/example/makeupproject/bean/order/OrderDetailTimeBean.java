/*
 * Holds one order's record: identifiers, money amounts, payment and delivery details, and a
 * timestamp for each stage. Every field is public and has a plain getter and setter, so direct
 * field access and the accessors are interchangeable, and no method validates or converts a value.
 * All fields start null, and nothing derives one field from another.
 */
package com.example.makeupproject.bean.order;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderDetailTimeBean implements Serializable {
        public  String      id;
        public  String      orderno;
        public  String      userid;
        public  String      shopno;
        /**
         * Money amounts use BigDecimal so decimal values stay exact; BigDecimal is immutable, so
         * sharing one instance between beans cannot change it.
         */
        public  BigDecimal totalprice;
        public  BigDecimal  discountprice;
        public  String      discountid;
        /**
         * Stored independently of the other two amounts and never computed here, so a bean with a
         * total of 100.00 and a discount of 20.00 holds whatever payment was set, 80.00 or
         * otherwise.
         */
        public  BigDecimal actualpayment;
        public  String      paytype;
        /**
         * Address and logistics company are held as identifier strings only; nothing here resolves
         * them.
         */
        public  String      addresid;
        public  String      logisticscompanyid;
        /**
         * type and operation are free strings; this class enforces no set of allowed values.
         */
        public  String      type;
        public  String      descs;
        public  String      operation;
        /**
         * The count is text, not a number, so callers must parse it before doing arithmetic, and
         * an unparsable value fails only there.
         */
        public  String         num;
        public  String numcode;
        public  String expressName;
    /**
     * Stage timestamps are plain strings with no format enforced here, so comparing two of them as
     * strings matches time order only when both use the same zero-padded layout.
     */
    public  String       createtime;
    public  String       coutime;
    public  String       delivergoodstime;
    public  String       signfortime;
    public  String       closetime;

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public String getOrderno() {
                return orderno;
        }

        public void setOrderno(String orderno) {
                this.orderno = orderno;
        }

        public String getUserid() {
                return userid;
        }

        public void setUserid(String userid) {
                this.userid = userid;
        }

        public String getShopno() {
                return shopno;
        }

        public void setShopno(String shopno) {
                this.shopno = shopno;
        }

        public BigDecimal getTotalprice() {
                return totalprice;
        }

        /**
         * Stores the given reference as is, including null; no scale or rounding is applied.
         */
        public void setTotalprice(BigDecimal totalprice) {
                this.totalprice = totalprice;
        }

        public BigDecimal getDiscountprice() {
                return discountprice;
        }

        public void setDiscountprice(BigDecimal discountprice) {
                this.discountprice = discountprice;
        }

        public String getDiscountid() {
                return discountid;
        }

        public void setDiscountid(String discountid) {
                this.discountid = discountid;
        }

        public BigDecimal getActualpayment() {
                return actualpayment;
        }

        /**
         * Accepts zero, negative or larger-than-total amounts, since no check is made.
         */
        public void setActualpayment(BigDecimal actualpayment) {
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

        public String getNum() {
                return num;
        }

        public void setNum(String num) {
                this.num = num;
        }

        public String getNumcode() {
                return numcode;
        }

        public void setNumcode(String numcode) {
                this.numcode = numcode;
        }

        public String getExpressName() {
                return expressName;
        }

        public void setExpressName(String expressName) {
                this.expressName = expressName;
        }

        public String getCreatetime() {
                return createtime;
        }

        public void setCreatetime(String createtime) {
                this.createtime = createtime;
        }

        public String getCoutime() {
                return coutime;
        }

        public void setCoutime(String coutime) {
                this.coutime = coutime;
        }

        public String getDelivergoodstime() {
                return delivergoodstime;
        }

        public void setDelivergoodstime(String delivergoodstime) {
                this.delivergoodstime = delivergoodstime;
        }

        public String getSignfortime() {
                return signfortime;
        }

        public void setSignfortime(String signfortime) {
                this.signfortime = signfortime;
        }

        public String getClosetime() {
                return closetime;
        }

        public void setClosetime(String closetime) {
                this.closetime = closetime;
        }
}
