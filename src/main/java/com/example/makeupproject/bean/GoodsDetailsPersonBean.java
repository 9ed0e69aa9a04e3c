package com.example.makeupproject.bean;

import java.io.Serializable;

public class GoodsDetailsPersonBean implements Serializable {
    private String portrait;

    public String getPortrait() {
        return portrait;
    }
}
