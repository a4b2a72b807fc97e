/*
 * Draws a circular progress badge: a translucent grey disk, a faint full-circle track, an
 * accent-coloured arc from the top covering count/max of the circle, and a centred label with the
 * count in the accent colour followed by a white "/max". onMeasure caches the view size, which
 * onDraw uses. setCount, setMaxCount and setColorResourseId update state and request a redraw.
 */
package com.yy.mobile.channelpk.ui.pknor.ui.circleProgressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yy.mobile.channelpk.R;

public class CirclepkprogressView extends View {

    Context mContex;
    Paint mCirclePaint;// 画外面的圆
    Paint mCircleInnerPaint;// 画里面带颜色的圆
    Paint mTextPaintColor;// 画数字颜色
    Paint mTextPaintWhite; // 画数字白色
    int mWidth = 0;
    int mHeight = 0;
    /**
     * Kept as float so mCount / maxCount in onDraw divides as floats, e.g. 33 / 66 gives 0.5, a
     * sweep of 180 degrees.
     */
    float mCount = 1;
    String textColor = "";
    String textWhite = "";
    RectF mCircleRectF;  // 圆环的矩形区域
    float circleRadiusExter = 0f; // 外面的圆的半径
    float circleRadius = 0f; // 弧的半径
    int maxCount = 66;
    final int minCount = 0;
    int circleLineWidth = 5; //圆环的宽度
    int textSize = 10; //数字的字号
    int padding = 8; //外面的圆到弧的距离
    int colorResourseId = R.color.miaobian_crown_color;
    public CirclepkprogressView(Context context) {
        super(context);
        init(context);
    }

    public CirclepkprogressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        mContex = c;
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        // The stroke width is converted to pixels here, and onDraw converts it again to inset the
        // inner disk by half of it.
        mCirclePaint.setStrokeWidth(dp2px(c, circleLineWidth));
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(ContextCompat.getColor(c, colorResourseId));

        mCircleInnerPaint = new Paint();
        mCircleInnerPaint.setAntiAlias(true);
        mCircleInnerPaint.setStyle(Paint.Style.FILL);
        mCircleInnerPaint.setColor(ContextCompat.getColor(c, R.color.supergrey));
        mCircleInnerPaint.setAlpha(180);

        mTextPaintColor = new TextPaint();
        mTextPaintColor.setAntiAlias(true);
        mTextPaintColor.setStyle(Paint.Style.FILL);
        mTextPaintColor.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaintColor.setColor(ContextCompat.getColor(c, colorResourseId));
        mTextPaintColor.setTextSize(sp2px(c, textSize));

        mTextPaintWhite = new TextPaint();
        mTextPaintWhite.setAntiAlias(true);
        mTextPaintWhite.setStyle(Paint.Style.FILL);
        mTextPaintWhite.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaintWhite.setColor(ContextCompat.getColor(c, R.color.white));
        mTextPaintWhite.setTextSize(sp2px(c, textSize));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // onDraw takes both centre and radius from these cached sizes, so nothing sensible draws
        // until a measure pass has run.
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();

    }

    /**
     * The count is clamped to minCount..maxCount. At the maximum both label strings are cleared,
     * so a full ring shows no number.
     */
    public void setCount(int countx) {
        int count = countx;
        if (count > maxCount)
            count = maxCount;
        if (count < minCount)
            count = minCount;
        mCount = count;
        textColor = count + "";
        textWhite = "/" + maxCount;
        if (mCount < maxCount) {
            postInvalidate();
        } else {
            textWhite = "";
            textColor = "";
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = mWidth / 2;
        float cy = mHeight / 2;
        // The radius comes from half the width only, so a view taller than it is wide leaves
        // vertical space unused.
        circleRadius = cx - dp2px(mContex, padding);
        circleRadiusExter = cx;
        // Pulling in by half the stroke width puts the disk edge on the middle of a stroke-width
        // ring drawn at the outer edge.
        canvas.drawCircle(cx, cy, circleRadiusExter - dp2px(mContex, circleLineWidth) / 2, mCircleInnerPaint);
        // The arc rectangle is created on the first draw only; later draws reuse it as is.
        if (null == mCircleRectF) {
            mCircleRectF = new RectF(cx - circleRadius, cy - circleRadius, cx + circleRadius, cy + circleRadius);
        }
        float sweepAngle = mCount / (maxCount) * 360f;
        // The shared paint is recoloured on every draw, first as the dim track and then back to
        // the accent at full alpha for the progress arc.
        mCirclePaint.setColor(ContextCompat.getColor(mContex, R.color.lightgrey));
        mCirclePaint.setAlpha(50);
        canvas.drawArc(mCircleRectF, -90f, 360f, false, mCirclePaint);
        mCirclePaint.setColor(ContextCompat.getColor(mContex, colorResourseId));
        mCirclePaint.setAlpha(255);
        canvas.drawArc(mCircleRectF, -90f, sweepAngle, false, mCirclePaint);
        float fontWidthText = mTextPaintColor.measureText(textColor + textWhite);
        // 彩色数字和白色的 "/最大值" 拼在一起居中绘制
        canvas.drawText(textColor, cx - fontWidthText / 2, cy - (mTextPaintColor.ascent() + mTextPaintColor.descent()) / 2, mTextPaintColor);
        // The white part starts where the coloured part ends: the left edge of the whole centred
        // string plus the coloured text's width. Both paints share the same size and typeface, so
        // their widths agree.
        canvas.drawText(textWhite, cx - mTextPaintWhite.measureText(textColor + textWhite) / 2 + mTextPaintColor.measureText(textColor), cy - (mTextPaintWhite.ascent() + mTextPaintWhite.descent()) / 2, mTextPaintWhite);
    }

    /**
     * dp转px
     */
    public int dp2px(Context context, float dpVal) {
        // The cast truncates, e.g. 5 dp at density 2.5 gives 12 px, not 12.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    public int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }

    public void setMaxCount(int max){
        maxCount = max;
        // Runs the current count through setCount again so it is re-clamped and the "/max" text
        // matches the new maximum.
        setCount((int)mCount);
        postInvalidate();
    }
    public void setColorResourseId(int colorResourseId){
        this.colorResourseId = colorResourseId;
        // onDraw reads colorResourseId on every draw, so setting the field is what keeps the arc
        // colour; the text paint only gets it here.
        mCirclePaint.setColor(ContextCompat.getColor(mContex, this.colorResourseId));
        mTextPaintColor.setColor(ContextCompat.getColor(mContex, this.colorResourseId));
        postInvalidate();
    }

}
