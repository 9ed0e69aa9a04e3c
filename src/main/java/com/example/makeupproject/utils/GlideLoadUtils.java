/*
 * Loads an image URL into an ImageView with Glide, showing defaultResId while loading and again on
 * failure.
 */
package com.example.makeupproject.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide加载图片，Activity已销毁时不加载
 */
public class GlideLoadUtils {

    public void glideLoad(Activity activity, String url, ImageView imageView, int defaultResId) {
        // With no activity, or one that is finishing or destroyed, nothing is loaded and the view
        // keeps its current image.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Glide.with(activity)
                .load(url)
                .apply(new RequestOptions().placeholder(defaultResId).error(defaultResId))
                .into(imageView);
    }
}
