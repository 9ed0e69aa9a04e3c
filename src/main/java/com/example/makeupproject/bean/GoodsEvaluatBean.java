/*
 * Holds a list of EvalsListBean evaluations together with two int totals, allEvaluatCount and
 * imgEvaluatCount. The totals are stored separately rather than counted from evaluatesList, so
 * evaluatesList.size() and allEvaluatCount need not match; unset totals read 0 and an unset list
 * is null.
 */
package com.example.makeupproject.bean;

import com.example.makeupproject.bean.goodsdetail.EvalsListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsEvaluatBean implements Serializable {
    ArrayList<EvalsListBean> evaluatesList;
    int allEvaluatCount,imgEvaluatCount;

    public ArrayList<EvalsListBean> getEvaluatesList() {
        return evaluatesList;
    }

    public void setEvaluatesList(ArrayList<EvalsListBean> evaluatesList) {
        this.evaluatesList = evaluatesList;
    }

    public int getAllEvaluatCount() {
        return allEvaluatCount;
    }

    public void setAllEvaluatCount(int allEvaluatCount) {
        this.allEvaluatCount = allEvaluatCount;
    }

    public int getImgEvaluatCount() {
        return imgEvaluatCount;
    }

    public void setImgEvaluatCount(int imgEvaluatCount) {
        this.imgEvaluatCount = imgEvaluatCount;
    }
}
