package com.example.makeupproject.bean;

import java.io.Serializable;

public class PmsExpress implements Serializable {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
