/*
 * Draws a translucent black filled circle centred in the view to cover a round head image. The
 * paint is set once in the three-argument constructor, which the other two reach by chaining.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.seat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dark round cover laid over a failed seat's head image.
 */
public class CircleCoverView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleCoverView(Context context) {
        this(context, null);
    }

    public CircleCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, so for an 80x60 view the circle has centre (40, 30)
        // and radius 30.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), mPaint);
    }
}
