/*
 * Groups ten count values, one per category, all stored as Strings, each with its own getter and
 * setter. Nothing is parsed or validated, so a null field means "not set", and text that is not a
 * number is kept as given. A consumer must convert the values before doing any arithmetic.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;

public class MeCountBean implements Serializable {

    /**
     * A String like the others: doing arithmetic needs Integer.parseInt or similar, and that call
     * throws NumberFormatException on null or non-numeric text.
     */
    String refundCounts;

    String toBePaid;// 待付款个数
    String collectionCounts;//收藏个数
    String toBeReceivedCounts;//待收货个数
    String browsingHistoryCounts;//浏览历史个数
    String followCounts;//关注个数
    String toBeDeliveredCounts;//待发货个数
    String couponCounts;//优惠券个数
    String toShareCount;//待分享
    String toBeEvaluateCounts;//待评价

    /**
     * Property names follow the field names exactly, including toBePaid without "Counts" and
     * toShareCount in the singular. Anything that matches by name must use these spellings.
     */
    public String getToBeEvaluateCounts() {
        return toBeEvaluateCounts;
    }

    public void setToBeEvaluateCounts(String toBeEvaluateCounts) {
        this.toBeEvaluateCounts = toBeEvaluateCounts;
    }

    public String getRefundCounts() {
        return refundCounts;
    }

    public void setRefundCounts(String refundCounts) {
        this.refundCounts = refundCounts;
    }

    public String getCollectionCounts() {
        return collectionCounts;
    }

    public void setCollectionCounts(String collectionCounts) {
        this.collectionCounts = collectionCounts;
    }

    public String getToBePaid() {
        return toBePaid;
    }

    public void setToBePaid(String toBePaid) {
        this.toBePaid = toBePaid;
    }

    public String getToBeReceivedCounts() {
        return toBeReceivedCounts;
    }

    public void setToBeReceivedCounts(String toBeReceivedCounts) {
        this.toBeReceivedCounts = toBeReceivedCounts;
    }

    public String getBrowsingHistoryCounts() {
        return browsingHistoryCounts;
    }

    public void setBrowsingHistoryCounts(String browsingHistoryCounts) {
        this.browsingHistoryCounts = browsingHistoryCounts;
    }

    public String getFollowCounts() {
        return followCounts;
    }

    public void setFollowCounts(String followCounts) {
        this.followCounts = followCounts;
    }

    public String getToBeDeliveredCounts() {
        return toBeDeliveredCounts;
    }

    public void setToBeDeliveredCounts(String toBeDeliveredCounts) {
        this.toBeDeliveredCounts = toBeDeliveredCounts;
    }

    public String getCouponCounts() {
        return couponCounts;
    }

    public void setCouponCounts(String couponCounts) {
        this.couponCounts = couponCounts;
    }

    public String getToShareCount() {
        return toShareCount;
    }

    public void setToShareCount(String toShareCount) {
        this.toShareCount = toShareCount;
    }
}
