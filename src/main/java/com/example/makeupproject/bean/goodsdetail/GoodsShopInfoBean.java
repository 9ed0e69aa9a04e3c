package com.example.makeupproject.bean.goodsdetail;

import java.io.Serializable;

public class GoodsShopInfoBean implements Serializable {
    private String shopno;
    private String shopname;
    private String logo;
    private String follows;
    private String phone;

    public String getShopno() {
        return shopno;
    }

    public String getShopname() {
        return shopname;
    }

    public String getLogo() {
        return logo;
    }

    public String getFollows() {
        return follows;
    }

    public String getPhone() {
        return phone;
    }
}
