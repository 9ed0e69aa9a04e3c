/*
 * Bundles a shop number, product id, title, image string, a BigDecimal price and a token into one
 * serializable object. The fields are private and reachable only through the accessors.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PmsProductRecordParams implements Serializable {

    private String shopno;

    private String productid;

    private String producttitle;

    private String productimg;

    /**
     * BigDecimal keeps exact decimal values. For example, 0.1 plus 0.2 gives exactly 0.3, whereas
     * adding the same doubles gives 0.30000000000000004.
     */
    private BigDecimal couprice;

    /**
     * Stored alongside the product fields with no validation, and it is serialized together with
     * them.
     */
    private String token;

    public String getShopno() {
        return shopno;
    }

    public void setShopno(String shopno) {
        this.shopno = shopno;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProducttitle() {
        return producttitle;
    }

    public void setProducttitle(String producttitle) {
        this.producttitle = producttitle;
    }

    public String getProductimg() {
        return productimg;
    }

    public void setProductimg(String productimg) {
        this.productimg = productimg;
    }

    public BigDecimal getCouprice() {
        return couprice;
    }

    public void setCouprice(BigDecimal couprice) {
        this.couprice = couprice;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
