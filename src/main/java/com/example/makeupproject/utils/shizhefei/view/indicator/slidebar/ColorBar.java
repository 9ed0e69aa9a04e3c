/*
 * Paints a solid, fixed-height rectangle under a tab span; ScrollIndicatorView passes it the
 * interpolated span on every draw.
 */
package com.example.makeupproject.utils.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 选中标签下方的纯色滑动条；宽度为0时与标签同宽
 */
public class ColorBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    /**
     * Stays 0 until setWidth is called, and 0 means the bar follows the tab span.
     */
    private int width;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 在标签[tabLeft, tabRight]下方、底边为bottom处画出滑动条
     */
    public void draw(Canvas canvas, float tabLeft, float tabRight, int bottom) {
        // A set width is centered on the span: a span of 100 to 300 with width 80 draws from 160
        // to 240.
        float barWidth = width > 0 ? width : tabRight - tabLeft;
        float left = (tabLeft + tabRight - barWidth) / 2;
        canvas.drawRect(left, bottom - height, left + barWidth, bottom, paint);
    }
}
