/*
 * A coupon entry with its title, description, price, time, two type strings and a show flag. All
 * values except show are strings.
 */
package com.example.makeupproject.bean;

public class CouponsBean {
    private String title;
    private String desc;
    /**
     * Kept as text, with no numeric parsing.
     */
    private String price;
    private String time;
    private String type;
    private String couponType;
    /**
     * Starts false by Java default until setShow changes it.
     */
    private boolean show;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
