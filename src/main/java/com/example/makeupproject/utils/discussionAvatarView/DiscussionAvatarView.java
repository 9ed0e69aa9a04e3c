/*
 * Shows participants as a row of circular avatars, each one overlapping a third of the one before.
 * Each avatar's image is loaded by Glide, with a default picture as both placeholder and error
 * image. onMeasure sizes every avatar as a square of the content height, and onLayout steps each
 * one two thirds of that size to the right.
 */
package com.example.makeupproject.utils.discussionAvatarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.makeupproject.R;
import com.example.makeupproject.utils.DisplayUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 参与人头像：圆形头像从左到右依次叠放，每个压住前一个的三分之一
 */
public class DiscussionAvatarView extends ViewGroup {

    public DiscussionAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call order sets the position from left to right. Later avatars are drawn over earlier ones
     * because children draw in index order.
     */
    public void addData(String url) {
        CircleImageView imageView = new CircleImageView(getContext());
        imageView.setBorderColor(getResources().getColor(R.color.white));
        imageView.setBorderWidth(2);
        addView(imageView);
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.user_headphotodefault).error(R.mipmap.user_headphotodefault))
                .into(imageView);
    }

    private int getAvatarSize() {
        // Matches the square size computed in onMeasure.
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is used as given. Otherwise a 20 dp avatar plus padding is resolved
        // against the spec.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(DisplayUtil.dipToPix(getContext(), 20) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int size = height - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        // With size 60 and three avatars, the width is 60 + 2 * 60 * 2 / 3 = 140, plus the
        // horizontal padding.
        int width = getPaddingLeft() + getPaddingRight() + (count == 0 ? 0 : size + (count - 1) * size * 2 / 3);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
        // Clamped at 0 in case the padding exceeds the height.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(size, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getAvatarSize();
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + size, getPaddingTop() + size);
            // With size 60 the step is 40, so neighbours overlap by 20.
            left += size * 2 / 3;
        }
    }
}
