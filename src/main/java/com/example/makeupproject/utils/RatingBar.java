/*
 * Row of five star text views built in code. Clicking the nth star colors the first n stars orange
 * and the rest grey, then reports n to the listener. All stars start grey.
 */
package com.example.makeupproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.makeupproject.R;

/**
 * 星级评分条：点击第n颗星评n分
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;

    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = DisplayUtil.dipToPix(context, 2);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final per-star value so each click handler reports its own star's
            // rating.
            final int rating = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            star.setPadding(padding, 0, padding, 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paints before notifying, so the listener sees the stars already updated.
                    setRating(rating);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(rating);
                    }
                }
            });
            addView(star);
        }
        setRating(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    /**
     * Treats the first five children as the stars. Example: rating 3 colors children 0 to 2 orange
     * and children 3 and 4 grey.
     */
    private void setRating(int rating) {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i < rating ? R.color.orange : R.color.grey1));
        }
    }
}
