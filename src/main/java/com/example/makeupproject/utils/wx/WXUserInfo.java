/*
 * Keeps only the headimgurl field of WeChat user info.
 */
package com.example.makeupproject.utils.wx;

/**
 * 微信用户信息
 */
public class WXUserInfo {

    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
