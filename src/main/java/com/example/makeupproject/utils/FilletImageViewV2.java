/*
 * Rounded-corner image view that passes an 8 dp radius to RoundImageView's clipping.
 */
package com.example.makeupproject.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片（弹窗中的商品图，8dp）
 */
public class FilletImageViewV2 extends RoundImageView {

    public FilletImageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs, 8);
    }
}
