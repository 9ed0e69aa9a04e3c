package com.example.makeupproject.bean.order;

import java.util.List;

public class AppEvaluateParam {
    private String orderid;
    private String orderdetailid;
    private String productid;
    private String productdetailid;
    private String shopno;
    private String token;
    private String title;
    private String names;
    private String specsimg;
    private String score;
    private String desc;
    private List<String> imgurls;

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public String getNames() {
        return names;
    }

    public String getSpecsimg() {
        return specsimg;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getImgurls() {
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }
}
