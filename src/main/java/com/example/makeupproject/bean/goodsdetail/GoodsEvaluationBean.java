/*
 * Holds two BigDecimal counts and two String values for one product's evaluation, each with a
 * plain getter and setter.
 */
package com.example.makeupproject.bean.goodsdetail;

import java.io.Serializable;
import java.math.BigDecimal;

public class GoodsEvaluationBean implements Serializable {
    BigDecimal allEvaluatCount;
    BigDecimal imgEvaluatCount;
    /**
     * The rate is stored as text, so turning it into a number requires parsing first.
     */
    String highPraiseRate;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Declared after its own accessors, which Java allows; like the other fields it starts as
     * null.
     */
    String score;

    public String getHighPraiseRate() {
        return highPraiseRate;
    }

    public void setHighPraiseRate(String highPraiseRate) {
        this.highPraiseRate = highPraiseRate;
    }

    public BigDecimal getAllEvaluatCount() {
        return allEvaluatCount;
    }

    public void setAllEvaluatCount(BigDecimal allEvaluatCount) {
        this.allEvaluatCount = allEvaluatCount;
    }

    public BigDecimal getImgEvaluatCount() {
        return imgEvaluatCount;
    }

    public void setImgEvaluatCount(BigDecimal imgEvaluatCount) {
        this.imgEvaluatCount = imgEvaluatCount;
    }
}
