/*
 * A Serializable user profile in which every field is a string, including dates, the sex and the
 * type. Most fields have a plain getter and setter. Two do not: reason has only a getter, and
 * source has only a setter. So reason can be filled only by reflection or deserialization, and
 * source can be read back only that way. Being Serializable, an instance can travel in an Intent
 * extra or a Bundle.
 */
package com.example.makeupproject.bean;

import java.io.Serializable;

public class AppUser implements Serializable {
    /**
     * Stored as given, with no check or change.
     */
    private String token;
    private String phone;
    private String nickname;
    private String portrait;
    private String logo;
    /**
     * Kept as free text; no values are defined here.
     */
    private String type;
    /**
     * With no setter, this value comes only from deserialization or reflection.
     */
    private String reason;
    private String shopname;
    private String realname;
    private String contactnum;
    /**
     * Has a paired getter and setter, like idfimg below.
     */
    private String idzimg;
    private String idfimg;
    private String maincategoryid;
    private String creditcode;
    private String buslicense;
    private String buslicenseimg;
    private String descs;
    /**
     * A string with no allowed values checked here.
     */
    private String sex;
    /**
     * Kept as text, with no date parsing or format check.
     */
    private String birthday;
    private String region;
    /**
     * With no getter, this value leaves the object only through serialization or reflection.
     */
    private String source;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The only getter with no matching setter.
     */
    public String getReason() {
        return reason;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getContactnum() {
        return contactnum;
    }

    public void setContactnum(String contactnum) {
        this.contactnum = contactnum;
    }

    public String getIdzimg() {
        return idzimg;
    }

    public void setIdzimg(String idzimg) {
        this.idzimg = idzimg;
    }

    public String getIdfimg() {
        return idfimg;
    }

    public void setIdfimg(String idfimg) {
        this.idfimg = idfimg;
    }

    public String getMaincategoryid() {
        return maincategoryid;
    }

    public void setMaincategoryid(String maincategoryid) {
        this.maincategoryid = maincategoryid;
    }

    public String getCreditcode() {
        return creditcode;
    }

    public void setCreditcode(String creditcode) {
        this.creditcode = creditcode;
    }

    public String getBuslicense() {
        return buslicense;
    }

    public void setBuslicense(String buslicense) {
        this.buslicense = buslicense;
    }

    public String getBuslicenseimg() {
        return buslicenseimg;
    }

    public void setBuslicenseimg(String buslicenseimg) {
        this.buslicenseimg = buslicenseimg;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * The only setter with no matching getter.
     */
    public void setSource(String source) {
        this.source = source;
    }
}
