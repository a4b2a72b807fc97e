/*
 * Shows one line of text in a strip and, when the text is wider than the strip, scrolls it with an
 * endlessly repeating linear ObjectAnimator on translationX. restartScroll is the one place
 * scrolling starts. It runs after a text change, a width change, a changed layout and attaching,
 * and it first cancels any running animator. Detaching cancels the animator and puts the text back
 * at offset zero.
 */
package com.yy.mobile.channelpk.ui.pknor.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A one-line text that scrolls from right to left when it is wider than the marquee width, and
 * stands still when it fits. Java getText/setText let Kotlin callers write both
 * {@code setText(x)} and {@code text = x}.
 */
public class MarqueeLayout extends FrameLayout {

    /** Scroll speed in px per second. */
    private static final float SPEED = 60f;

    private final TextView mTextView;
    private int mMarqueeWidth;
    private ObjectAnimator mAnimator;

    public MarqueeLayout(Context context) {
        this(context, null);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(true);
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
    }

    /**
     * The visible width in px. The layout takes this width whatever its layout params say.
     */
    public void setMarqueWidth(int width) {
        // A width of 0 or less leaves measuring to the spec the parent passes in.
        mMarqueeWidth = width;
        requestLayout();
        restartScroll();
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
        restartScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMarqueeWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMarqueeWidth, MeasureSpec.EXACTLY);
        }
        // The text is measured without a width limit, so a long line keeps its full width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height comes from the parent's height spec and the text's MATCH_PARENT params, as
        // super.onMeasure used; only the width is replaced.
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, mTextView.getLayoutParams().height);
        mTextView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds changed, so a layout pass with the same bounds leaves a
        // running scroll alone.
        if (changed) {
            restartScroll();
        }
    }

    private void restartScroll() {
        stopScroll();
        int visibleWidth = mMarqueeWidth > 0 ? mMarqueeWidth : getWidth();
        float textWidth = mTextView.getPaint().measureText(String.valueOf(mTextView.getText()));
        // No animator when the width is unknown, the text fits, or the view is not attached. With
        // a width of 200 px, a 150 px text stands still.
        if (visibleWidth <= 0 || textWidth <= visibleWidth || getWindowToken() == null) {
            return;
        }
        // Runs from the right edge to fully past the left edge. For a width of 200 and a text of
        // 400 px that is 600 px at 60 px/s, so 10000 ms per pass.
        mAnimator = ObjectAnimator.ofFloat(mTextView, View.TRANSLATION_X, visibleWidth, -textWidth);
        mAnimator.setDuration((long) ((visibleWidth + textWidth) / SPEED * 1000));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    private void stopScroll() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Reset so a text that now fits is not left shifted by a cancelled scroll.
        mTextView.setTranslationX(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }
}
