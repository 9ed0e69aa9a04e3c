package com.example.makeupproject.bean.goodsdetail;

import java.io.Serializable;
import java.util.ArrayList;

public class EvalsListBean implements Serializable {
    private String nickname;
    private String portrait;
    private String score;
    private String desc;
    private String names;
    private ArrayList<String> imgurls;
    private String createtime;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getScore() {
        return score;
    }

    public String getDesc() {
        return desc;
    }

    public String getNames() {
        return names;
    }

    public ArrayList<String> getImgurls() {
        return imgurls;
    }

    public String getCreatetime() {
        return createtime;
    }
}
