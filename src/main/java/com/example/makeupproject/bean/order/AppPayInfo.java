/*
 * Carries a payment request: an amount stored as text, a title and a list of order parameters,
 * with no code relating the amount to the list.
 */
package com.example.makeupproject.bean.order;

import com.example.makeupproject.bean.AppOrderParam;

import java.io.Serializable;
import java.util.List;

public class AppPayInfo implements Serializable {
    String allAmount;
    String title;
    List<AppOrderParam> appOrderList;

    public String getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(String allAmount) {
        this.allAmount = allAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the held list, not a copy, so the caller's edits show up in this bean.
     */
    public List<AppOrderParam> getAppOrderList() {
        return appOrderList;
    }

    public void setAppOrderList(List<AppOrderParam> appOrderList) {
        this.appOrderList = appOrderList;
    }
}
