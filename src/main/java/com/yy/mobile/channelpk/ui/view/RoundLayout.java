/*
 * Clips everything a LinearLayout draws, its background and its children, to a rounded rectangle.
 * The constructor reads the radius once, onSizeChanged rebuilds the clip path for the new size,
 * and draw wraps the normal drawing in that clip. A missing or negative radius falls back to half
 * the height, so a layout 40 pixels high gets 20-pixel corners.
 */
package com.yy.mobile.channelpk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that clips its background and children to rounded corners. The radius comes
 * from {@code android:radius}; without it the corners are half the height (a capsule).
 */
public class RoundLayout extends LinearLayout {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius});
        // -1 marks an absent attribute. A radius of 0 is kept and gives square corners.
        mRadius = a.getDimension(0, -1f);
        a.recycle();
        // With the will-not-draw flag set, the framework can call dispatchDraw directly and skip
        // draw(), which would bypass the clip below.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = mRadius >= 0 ? mRadius : h / 2f;
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        // restoreToCount returns to exactly the state saved above, even if super.draw leaves saves
        // unbalanced.
        canvas.restoreToCount(save);
    }
}
