/*
 * Rounded image view with a 6 dp corner radius; the single-argument constructor passes no
 * attributes.
 */
package com.example.makeupproject.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片（6dp）
 */
public class RoundImageView6dp extends RoundImageView {

    public RoundImageView6dp(Context context) {
        this(context, null);
    }

    public RoundImageView6dp(Context context, AttributeSet attrs) {
        super(context, attrs, 6);
    }
}
