package com.example.makeupproject.bean;

import java.math.BigDecimal;

public class PmsExtensionOrderParams {
    private String name;
    private String type;
    private String paytype;
    private BigDecimal payamount;
    private String status;
    private String productid;
    private String productname;
    private String token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public BigDecimal getPayamount() {
        return payamount;
    }

    public void setPayamount(BigDecimal payamount) {
        this.payamount = payamount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
