package com.example.makeupproject.bean;

public class UserPhoneParam {
    private String operator;
    private String opToken;
    private String token;

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOpToken(String opToken) {
        this.opToken = opToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
