/*
 * Applies the selected or unselected text color and size to a tab view. ScrollIndicatorView calls
 * onTransition for every tab whenever the selection or the listener changes. The setters return
 * this so they can be chained, and only TextView tabs are styled.
 */
package com.example.makeupproject.utils.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

/**
 * 标签选中/未选中时的文字颜色和大小（sp）
 */
public class OnTransitionTextListener {

    /**
     * Both colors are opaque black until setColor is called.
     */
    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF000000;
    /**
     * A size of 0 keeps the tab's own text size, because onTransition applies only sizes above 0.
     */
    private float selectSize;
    private float unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public void onTransition(View tabView, boolean selected) {
        if (!(tabView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tabView;
        textView.setTextColor(selected ? selectColor : unSelectColor);
        float size = selected ? selectSize : unSelectSize;
        if (size > 0) {
            // The one-argument setTextSize takes sp.
            textView.setTextSize(size);
        }
    }
}
