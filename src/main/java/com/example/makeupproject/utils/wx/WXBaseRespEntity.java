/*
 * Holds the code string from a WeChat authorization result.
 */
package com.example.makeupproject.utils.wx;

/**
 * 微信授权回调结果
 */
public class WXBaseRespEntity {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
