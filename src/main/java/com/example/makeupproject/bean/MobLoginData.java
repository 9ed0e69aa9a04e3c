package com.example.makeupproject.bean;

public class MobLoginData {
    private int status;
    private String phone;

    public int getStatus() {
        return status;
    }

    public String getPhone() {
        return phone;
    }
}
