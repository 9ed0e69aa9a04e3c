/*
 * Holds one set of analysis figures: visitor, order, customer, sales and collection counts as int,
 * money totals (payAmount, turnover, allRefundAmount) as BigDecimal, and rates as preformatted
 * Strings. Fields are declared in scattered groups between the accessors, but all are ordinary
 * instance fields with plain getters and setters. Nothing is computed here; each rate is stored as
 * received and never derived from the counts.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.math.BigDecimal;

//数据分析
public class DataAnalysisBean  implements Serializable {
    /**
     * Unset int counts read 0 while unset BigDecimal amounts read null, so an absent count looks
     * like a real zero but an absent amount does not.
     */
    int visitorCount,payOrderCount,newcustomerCount,repeatCount;
    BigDecimal payAmount;

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    public int getPayOrderCount() {
        return payOrderCount;
    }

    public void setPayOrderCount(int payOrderCount) {
        this.payOrderCount = payOrderCount;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public int getNewcustomerCount() {
        return newcustomerCount;
    }

    public void setNewcustomerCount(int newcustomerCount) {
        this.newcustomerCount = newcustomerCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getSalesVolumeCount() {
        return salesVolumeCount;
    }

    public void setSalesVolumeCount(int salesVolumeCount) {
        this.salesVolumeCount = salesVolumeCount;
    }

    public BigDecimal getTurnover() {
        return turnover;
    }

    public void setTurnover(BigDecimal turnover) {
        this.turnover = turnover;
    }

    /**
     * Declared after the accessors that use them, which Java allows; declaration order has no
     * effect on behaviour.
     */
    int salesVolumeCount;
    BigDecimal turnover;
    BigDecimal allRefundAmount;

    /**
     * Returns the stored text unchanged; no rate in this class is calculated from the counts
     * beside it.
     */
    public String getHighPraiseRate() {
        return highPraiseRate;
    }

    public void setHighPraiseRate(String highPraiseRate) {
        this.highPraiseRate = highPraiseRate;
    }

    String highPraiseRate;//好评率
    int collectionCount,customerCount;//收藏数，购买人数
    String returnRate;//回头率


    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public String getReturnRate() {
        return returnRate;
    }

    public void setReturnRate(String returnRate) {
        this.returnRate = returnRate;
    }

    public int getAllPaySuccessOrderCount() {
        return allPaySuccessOrderCount;
    }

    public void setAllPaySuccessOrderCount(int allPaySuccessOrderCount) {
        this.allPaySuccessOrderCount = allPaySuccessOrderCount;
    }

    public int getAllRefundOrderCount() {
        return allRefundOrderCount;
    }

    public void setAllRefundOrderCount(int allRefundOrderCount) {
        this.allRefundOrderCount = allRefundOrderCount;
    }

    int allPaySuccessOrderCount,allRefundOrderCount;//付款订单数，退款订单数
    /**
     * The ratios are not recomputed: setting allPaySuccessOrderCount to 8 and allRefundOrderCount
     * to 2 leaves paySuccessRate and allRefundRate untouched, and each getter returns only what
     * its setter last received.
     */
    String paySuccessRate,allRefundRate;//付款订单占比 退款订单占比

    public String getPaySuccessRate() {
        return paySuccessRate;
    }

    public void setPaySuccessRate(String paySuccessRate) {
        this.paySuccessRate = paySuccessRate;
    }

    public String getAllRefundRate() {
        return allRefundRate;
    }

    public void setAllRefundRate(String allRefundRate) {
        this.allRefundRate = allRefundRate;
    }

    public BigDecimal getAllRefundAmount() {
        return allRefundAmount;
    }

    public void setAllRefundAmount(BigDecimal allRefundAmount) {
        this.allRefundAmount = allRefundAmount;
    }
}
