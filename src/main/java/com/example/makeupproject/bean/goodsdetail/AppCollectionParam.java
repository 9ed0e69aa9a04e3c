/*
 * Six String fields with plain accessors. Unlike most of the other beans, it does not implement
 * Serializable, so Java serialization of this object throws NotSerializableException.
 */
package com.example.makeupproject.bean.goodsdetail;

public class AppCollectionParam {

    String id;

    String createid;

    String token;

    String shopno;

    String productid;

    /**
     * Spelled productdetilsid, and the accessors keep that spelling (getProductdetilsid), so
     * anything that matches by name must use it as written.
     */
    String productdetilsid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateid() {
        return createid;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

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

    public String getProductdetilsid() {
        return productdetilsid;
    }

    public void setProductdetilsid(String productdetilsid) {
        this.productdetilsid = productdetilsid;
    }
}
