/*
 * Draws a two-sided PK bar whose left and right halves share the width by layout weight, with a
 * centre icon placed over the boundary between them. setPkData turns the two scores into a left
 * share through CalculateUtils.getEggPkRatio, applies that share as the weights of both halves,
 * moves the icon and starts the icon's frame animation. The icon position needs measured widths,
 * so a one-shot global-layout listener reveals and places the icon after the first layout. bloodX
 * keeps the last x for callers through getBloodX.
 */
package com.yy.mobile.channelpk.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.utils.CalculateUtils;

public class PkBarSmallView extends LinearLayout {

    private static final String TAG = "[11-欢乐斗-PkBarSmallView]";
    /**
     * Even split. updateProgressLocation treats this value as a tie and centres the icon on the
     * root view instead of on the bar.
     */
    public static final float DEFAULT_RATIO = 0.5F;

    private LinearLayout mImgLeft;
    private LinearLayout mImgRight;
    private ImageView mBloodImg;
    private RelativeLayout mRootView;
    private RoundLayout mRootChildView;
    /**
     * The left side's share of the bar; the right side gets 1 - mRatio.
     */
    private float mRatio = DEFAULT_RATIO;
    private float bloodX = 0.0f;

    private AnimationDrawable animationDrawable;

    public PkBarSmallView(Context context) {
        this(context, null);
    }

    public PkBarSmallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkBarSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Inflated into this view itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_pk_root_customview_small_bar, this);
        mImgLeft = (LinearLayout) findViewById(R.id.left_small_bar);
        mImgRight = (LinearLayout) findViewById(R.id.right_small_bar);
        mBloodImg = (ImageView) findViewById(R.id.iv_pk_bar_center);
        mRootView = (RelativeLayout) findViewById(R.id.pk_small_bar_root_view);
        mRootChildView = (RoundLayout)findViewById(R.id.pk_small_bar_child_view);
        // 监听根布局变化，因为要先显示了才能获取到位置，显示不了就获取不了组件大小。
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this callback runs only once; later repositioning comes from
                // setPkData.
                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mBloodImg.setVisibility(VISIBLE);
                updateProgressLocation();
            }
        });
    }

    public void setCenterIcon(int res) {
        mBloodImg.setImageResource(res);
    }

    public void setPkData(float leftNum, float rightNum) {
        mRatio = CalculateUtils.getEggPkRatio(leftNum, rightNum);
        updateLayoutParams(mRatio);
        updateProgressLocation();
        // The cast expects the icon drawable set through setCenterIcon or the layout to be an
        // AnimationDrawable. A null drawable just skips start.
        animationDrawable = (AnimationDrawable) mBloodImg.getDrawable();
        if (animationDrawable != null){
            animationDrawable.start();
        }
    }

    private void updateLayoutParams(float ratio) {
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) mImgLeft.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) mImgRight.getLayoutParams();
        // The weights always sum to 1. For example, ratio 0.7 gives the left 0.7 and the right 0.3
        // of the weighted space.
        paramsLeft.weight = ratio;
        paramsRight.weight = 1 - ratio;
        mImgLeft.setLayoutParams(paramsLeft);
        mImgRight.setLayoutParams(paramsRight);
    }

    private void updateProgressLocation() {
        float halfRootWith = mRootView.getWidth() * 0.5F;
        float halfProgressWith = mBloodImg.getWidth() * 0.5F;
        float halfBarWith = mRootChildView.getWidth() * 0.5F;

        float tx;
        // The icon is centered on the left/right boundary, which lies at the ratio's share of the
        // bar's width from its left end. Example: root 400, bar 300, icon 40
        // give x = 180 for a tie and 240 when the left has 0.7.
        if (mRatio == DEFAULT_RATIO) {
            tx = halfRootWith - halfProgressWith;
        } else {
            tx = halfRootWith - halfBarWith + 2 * halfBarWith * mRatio - halfProgressWith;
        }
        mBloodImg.setX(tx);
        // Stored so callers can read the icon's last x through getBloodX.
        bloodX = tx;
    }

    public float getBloodX() {
        return bloodX;
    }

    /**
     * Restores the ratio, both weights and the stored bloodX to the even-split state. The icon's
     * on-screen x is not changed here; it moves again at the next setPkData.
     */
    public void clear() {
        bloodX = 0.0F;
        mRatio = DEFAULT_RATIO;
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) mImgLeft.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) mImgRight.getLayoutParams();
        paramsLeft.weight = DEFAULT_RATIO;
        paramsRight.weight = DEFAULT_RATIO;
        mImgLeft.setLayoutParams(paramsLeft);
        mImgRight.setLayoutParams(paramsRight);
    }
}
