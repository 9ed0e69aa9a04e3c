/*
 * Wraps one order identifier string, null until set; nothing checks its format.
 */
package com.example.makeupproject.bean.order;

import java.io.Serializable;

public class CreateOrderBean implements Serializable {
    String orderid;
    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
