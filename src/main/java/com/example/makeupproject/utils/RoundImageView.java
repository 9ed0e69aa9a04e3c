/*
 * Image view clipped to a rounded rectangle covering the whole view. The radius is given in dp and
 * converted to pixels once; subclasses choose it through the protected constructor, while the
 * public constructors use 10 dp.
 */
package com.example.makeupproject.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（10dp）
 */
public class RoundImageView extends ImageView {

    private final float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 10);
    }

    protected RoundImageView(Context context, AttributeSet attrs, int radiusDp) {
        super(context, attrs);
        // Example: 10 dp at density 3 gives 30 px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so the clip follows size changes.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip to this image only.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
