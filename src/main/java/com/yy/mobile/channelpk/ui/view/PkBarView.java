/*
 * Draws a two-sided score bar whose left and right images split one LinearLayout by weight, where
 * the left weight is the ratio and the right weight is one minus it. setPkData moves the current
 * ratio into mOldRatio, computes a new one and sets the score texts. updatePkView then either
 * applies the new ratio at once or runs a ValueAnimator from the old ratio to the new one. During
 * animation a progress indicator image is centred on the boundary between the two images. While
 * attached, and when AbTestUtils.skinHit() is true, a looping light effect is also played and kept
 * centred on that boundary. clear() resets the bar to an even split, so the next update snaps
 * instead of animating.
 */
package com.yy.mobile.channelpk.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.predownload.PreDownloadMgr;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.CalculateUtils;
import com.yy.mobile.memoryrecycle.views.YYLinearLayout;
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.homeapi.ui.home.FontUtils;
import com.yy.mobile.ui.commomplayer.CommonAnimationPlayer;
import com.yy.mobile.ui.commomplayer.PlayPath;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: PK条
 */
public class PkBarView extends FrameLayout {

    private static final String TAG = "[11-欢乐斗-PkBarView]";

    // 默认图片比例值
    public static final float DEFAULT_RATIO = 0.5f;
    // 默认动画播放时间
    public static final long DEFAULT_ANIMATION_DURATION = 2100;

    // 是否第一次更新图片
    private boolean isInit = true;
    // 上一次更新图片的比例值
    private float mOldRatio = DEFAULT_RATIO;
    // 本次需要更新到的图片比例值
    private float mRatio = DEFAULT_RATIO;

    // 左侧图片
    private CropImageView mImgLeft;
    // 右侧图片
    private CropImageView mImgRight;
    // 左侧彩蛋类型的图片
    private ImageView mImgEggLeft;
    // 右侧彩蛋类型的图片
    private ImageView mImgEggRight;
    // 是否显示进度指示图
    private boolean needShowProgress = false;
    // PK进度指示图
    private ImageView mPkProgressImg;
    // 动画更新器,通过更新器来计算当前左右图片比例
    private ValueAnimator mValueAnimator;

    // PK条根节点布局
    private YYRelativeLayout mBarRootView;
    // 彩蛋PK条根节点布局
    private YYLinearLayout mEggBarRootView;
    private LinearLayout mllBg;
    private Space mSpaceReady;
    private YYTextView mTvLeftScore;
    private YYTextView mTvRightScore;
    private CommonAnimationPlayer mIvLightSvga;
    /**
     * Both layouts contain a child with the same tv_buffer_tip id, so each text view is looked up
     * inside its own layout rather than from this view.
     */
    ViewGroup mLeftBufferTipsLayout, mRightBufferTipsLayout;
    /**
     * When true, updatePkView always animates, even on the first update, and the indicator is not
     * hidden when an animation ends.
     */
    private boolean isAlwaysShowProgress = false;
    private TextView mTvLeftBufferTips, mTvRightBufferTips;
    /**
     * When true, the bitmap setters are ignored and ratio weights are mirrored onto the egg
     * images.
     */
    private boolean isEggStyle;
    /**
     * Subscription to the light effect download; disposed before a new request and on detach so a
     * late result does not play into a detached view.
     */
    private Disposable mDisposable;

    public PkBarView(Context context) {
        this(context, null);
    }

    public PkBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_root_customview_bar, this);
        mBarRootView = findViewById(R.id.rl_pk_bar_root);
        mEggBarRootView = findViewById(R.id.ll_pk_bar_egg_style_bg);
        mllBg = findViewById(R.id.ll_pk_bar_bg);
        mIvLightSvga = findViewById(R.id.svga_light);
        mImgLeft = findViewById(R.id.img_left_bar);
        mImgRight = findViewById(R.id.img_right_bar);
        mImgEggLeft = findViewById(R.id.img_left_egg_style_bar);
        mImgEggRight = findViewById(R.id.img_right_egg_style_bar);
        mImgLeft.setCropType(CropImageView.CropType.LEFT_CROP);
        mImgRight.setCropType(CropImageView.CropType.RIGHT_CROP);
        mPkProgressImg = findViewById(R.id.img_pk_progress);
        mSpaceReady = findViewById(R.id.space_pk_ready);
        mTvLeftScore = findViewById(R.id.tv_pk_bar_left_score);
        mTvRightScore = findViewById(R.id.tv_pk_bar_right_score);
        mLeftBufferTipsLayout = findViewById(R.id.left_buffer_tips);
        mRightBufferTipsLayout = findViewById(R.id.right_buffer_tips);
        mTvLeftBufferTips = mLeftBufferTipsLayout.findViewById(R.id.tv_buffer_tip);
        mTvRightBufferTips = mRightBufferTipsLayout.findViewById(R.id.tv_buffer_tip);

        // Alternate skin: both bar roots become 20dp tall, other bar drawables are used, and the
        // scores get side padding and 15sp text (setTextSize(float) uses sp).
        if (AbTestUtils.skinHit()) {
            ViewGroup.LayoutParams pkBarRootViewLayoutParams = mBarRootView.getLayoutParams();
            pkBarRootViewLayoutParams.height = ScreenUtil.getInstance().dip2px(20);
            mBarRootView.setLayoutParams(pkBarRootViewLayoutParams);
            ViewGroup.LayoutParams eggPkBarRootViewLayoutParams = mEggBarRootView.getLayoutParams();
            eggPkBarRootViewLayoutParams.height = ScreenUtil.getInstance().dip2px(20);
            mEggBarRootView.setLayoutParams(eggPkBarRootViewLayoutParams);
            mImgLeft.setBackgroundResource(R.drawable.pk_origin_bar2);
            mImgRight.setBackgroundResource(R.drawable.pk_blue_bar2);
            mTvLeftScore.setPadding(PKConstants.PADDING.SIZE_30, 0, 0, 0);
            mTvRightScore.setPadding(0, 0, PKConstants.PADDING.SIZE_30, 0);
            mTvLeftScore.setTextSize(15f);
            mTvRightScore.setTextSize(15f);
        } else {
            mImgLeft.setBackgroundResource(R.drawable.pk_origin_bar);
            mImgRight.setBackgroundResource(R.drawable.pk_blue_bar);
            mTvLeftScore.setPadding(0, 0, 0, 0);
            mTvRightScore.setPadding(0, 0, 0, 0);
        }
        // A failed font load is only printed; the score views keep their default typeface.
        try {
            mTypeface = FontUtils.getTypeFace(context, FontUtils.FontType.YY_Regular);
            mTvLeftScore.setTypeface(mTypeface);
            mTvRightScore.setTypeface(mTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the preloaded effect file for "light_start_key", maps it to a path on the main
     * thread and plays it, then repositions it on the boundary. An error is only logged, so the
     * effect stays hidden.
     */
    private void playLightSvag() {
        MLog.debug(TAG, "playLightSvag");
        if (null != mDisposable) {
            mDisposable.dispose();
        }

        mDisposable = PreDownloadMgr.INSTANCE.get("light_start_key")
                .observeOn(AndroidSchedulers.mainThread())
                .map(v -> {
                    return v.getAbsolutePath();
                })
                .subscribe(
                        v -> {
                            Map<String, String> parmas = new HashMap<>();
                            // Integer.MAX_VALUE as the loop count keeps the effect repeating until
                            // onDetachedFromWindow stops it.
                            parmas.put("loopCount", String.valueOf(Integer.MAX_VALUE));

                            mIvLightSvga.play(new PlayPath(v, parmas), player -> null, view -> null,
                                    () -> null, () -> null);
                            //重新计算特效布局位置
                            updateLightPosition();
                            MLog.info(TAG, "[onComplete][Logo特效播放成功]");
                        },
                        error -> {
                            MLog.info(TAG, "[onError][Logo特效解析失败]");
                        }
                );
    }

    /**
     * 更新光效特效的位置
     */
    private void updateLightPosition() {
        MLog.debug(TAG, "updateLightPosition");

        // Removing before adding keeps a single registration across repeated calls; requestLayout
        // forces a layout pass so the listener fires and places the effect.
        mImgLeft.getViewTreeObserver().removeGlobalOnLayoutListener(mImgLeftGlobalLayoutListener);
        mImgLeft.getViewTreeObserver().addOnGlobalLayoutListener(mImgLeftGlobalLayoutListener);
        mImgLeft.requestLayout();
    }

    /**
     * 1:是否第一次设置比例,如果是的话直接刷新比例就行了,避免动画
     * 2:oldRatio == ratio的时候直接刷新比例就行了,避免动画
     */
    public void updatePkView() {
        // Snaps when not in always-show mode and either this is the first update or the change is
        // under 0.05. For example, 0.50 to 0.53 differs by 0.03 and is applied at once, while 0.50
        // to 0.60 animates for 2100 ms.
        if (!isAlwaysShowProgress &&
                (isInit || (mOldRatio == mRatio) || (Math.abs(mOldRatio - mRatio) < 0.05f))) {
            // Syncing old to new means a later updatePkView without new data stays on the snap
            // path.
            mOldRatio = mRatio;
            mPkProgressImg.setVisibility(View.INVISIBLE);
            updateLayoutParams(mRatio);
            isInit = false;
            MLog.debug(TAG, "updatePKView, oldRation:" + mOldRatio);
        } else {
            MLog.debug(TAG, "updatePKView, playAnimation");
            playAnimation();
        }
    }

    /**
     * 更新左右两侧的图片比例
     *
     * @param ratio 当前比例值
     */
    private void updateLayoutParams(float ratio) {
        // The casts require both images to sit in a LinearLayout. Weights always sum to 1: a ratio
        // of 0.7 gives the left 0.7 and the right 0.3.
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) mImgLeft.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) mImgRight.getLayoutParams();
        paramsLeft.weight = ratio;
        paramsRight.weight = 1 - ratio;
        mImgLeft.setLayoutParams(paramsLeft);
        mImgRight.setLayoutParams(paramsRight);
        // 彩蛋PK
        if (isEggStyle) {
            LinearLayout.LayoutParams eggParamsLeft = (LinearLayout.LayoutParams) mImgEggLeft.getLayoutParams();
            LinearLayout.LayoutParams eggParamsRight = (LinearLayout.LayoutParams) mImgEggRight.getLayoutParams();
            eggParamsLeft.weight = ratio;
            eggParamsRight.weight = 1 - ratio;
            mImgEggLeft.setLayoutParams(eggParamsLeft);
            mImgEggRight.setLayoutParams(eggParamsRight);
        }
    }

    private void updateProgressLocation() {
        // The boundary is the root's left padding plus the left image's right edge. Subtracting
        // half the indicator width centres it: padding 10, right edge 200 and width 40 give x =
        // 190.
        final float offsetLine = mBarRootView.getPaddingLeft() + mImgLeft.getRight();
        float centerOfX = offsetLine - (mPkProgressImg.getWidth() * 0.5f);
        mPkProgressImg.setX(centerOfX);
    }

    private Typeface mTypeface;

    /**
     * 左右图片比例动画
     */
    private void playAnimation() {
        // The listeners read fields at call time, so one animator serves every later update.
        if (mValueAnimator == null) {
            mValueAnimator = new ValueAnimator();
            mValueAnimator.setDuration(DEFAULT_ANIMATION_DURATION);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The indicator is shown on an animation frame only when showing is enabled;
                    // it is never hidden here.
                    if (needShowProgress && mPkProgressImg.getVisibility() != View.VISIBLE) {
                        mPkProgressImg.setVisibility(View.VISIBLE);
                    }
                    float progress = (float) animation.getAnimatedValue();
                    updateLayoutParams(progress);
                    updateProgressLocation();
                }
            });

            mValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // A final placement after the last frame; the indicator is then hidden unless
                    // always-show mode is on.
                    updateProgressLocation();
                    MLog.info(TAG, "onAnimationEnd==" + isAlwaysShowProgress);
                    if (!isAlwaysShowProgress) {
                        mPkProgressImg.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // A running animation is jumped to its end value, which fires onAnimationEnd, before the
        // animator is restarted from mOldRatio.
        if (mValueAnimator.isStarted() && mValueAnimator.isRunning()) {
            MLog.debug(TAG, "animator end");
            mValueAnimator.end();
        }
        MLog.debug(TAG, "start animator: oldRation:" + mOldRatio + " ration:" + mRatio);
        mValueAnimator.setFloatValues(mOldRatio, mRatio);
        mValueAnimator.start();
    }

    /**
     * Uses the same centring formula as updateProgressLocation, applied to the light effect. It
     * stays registered after firing, so every later layout pass, including weight changes during
     * animation, moves the effect. It is removed only on detach or when re-registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mImgLeftGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            float centerOfX = 0.0f; // X坐标系 从左到右为正

            final float offsetLine = mBarRootView.getPaddingLeft() +
                mImgLeft.getRight();

            centerOfX = offsetLine - (mIvLightSvga.getWidth() * 0.5f);

            mIvLightSvga.setX(centerOfX);

        }
    };


    /**
     * Bitmap setters are skipped in egg style; the drawable setters below are not.
     */
    public void setLeftBitmap(Bitmap leftBitmap) {
        if (isEggStyle) {
            return;
        }
        mImgLeft.setImageBitmap(leftBitmap);
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        mImgLeft.setImageDrawable(leftDrawable);
    }

    public void setRightDrawable(Drawable rightDrawable) {
        mImgRight.setImageDrawable(rightDrawable);
    }

    public void setRightBitmap(Bitmap rightBitmap) {
        if (isEggStyle) {
            return;
        }
        mImgRight.setImageBitmap(rightBitmap);
    }

    /**
     * Only stores state and texts; nothing moves until updatePkView is called. getPkRatio receives
     * 0.12f under the alternate skin and 0.01f otherwise.
     */
    public void setPkData(float leftNumber, float rightNumber,
                          CharSequence leftTip, CharSequence rightTip) {
        mOldRatio = mRatio;
        if (AbTestUtils.skinHit()) {
            mRatio = CalculateUtils.getPkRatio(leftNumber, rightNumber, 0.12f);
        } else {
            mRatio = CalculateUtils.getPkRatio(leftNumber, rightNumber, 0.01f);
        }

        mTvLeftScore.setText(leftTip);
        mTvRightScore.setText(rightTip);
    }

    /**
     * Changes the score texts without touching either ratio.
     */
    public void setPkText(CharSequence leftTip, CharSequence rightTip) {
        mTvLeftScore.setText(leftTip);
        mTvRightScore.setText(rightTip);
    }

    public float getRatio() {
        return mRatio;
    }

    public float getOldRatio() {
        return mOldRatio;
    }

    public ImageView getProgressImageView() {
        return mPkProgressImg;
    }

    public CropImageView getRightImageView() {
        return mImgRight;
    }

    public CropImageView getLeftImageView() {
        return mImgLeft;
    }

    public YYRelativeLayout getBarRootView() {
        return mBarRootView;
    }

    public YYLinearLayout getEggBarRootView() {
        return mEggBarRootView;
    }

    public void setBarBg(@DrawableRes int resId) {
        mllBg.setBackgroundResource(resId);
    }

    public void hideReadySpace() {
        mSpaceReady.setVisibility(GONE);
    }

    public void showReadySpace() {

        mSpaceReady.setVisibility(VISIBLE);
    }

    /**
     * Turning it off also drops the indicator drawable and hides it immediately. Turning it on
     * shows nothing until the next animation frame.
     */
    public void setNeedShowProgress(boolean needShowProgress) {
        this.needShowProgress = needShowProgress;
        MLog.info(TAG, "setNeedShowProgress==" + needShowProgress);
        if (!needShowProgress) {
            mPkProgressImg.setImageDrawable(null);
            mPkProgressImg.setVisibility(INVISIBLE);
        }
    }

    /**
     * Turning it on shows the indicator at once. Turning it off leaves it visible until the next
     * snap or animation end hides it.
     */
    public void setAlwaysShowProgress(boolean alwaysShowProgress) {
        MLog.debug(TAG, "setAlwaysShowProgress, boolean:" + alwaysShowProgress);
        isAlwaysShowProgress = alwaysShowProgress;
        if (isAlwaysShowProgress && mPkProgressImg.getVisibility() != View.VISIBLE) {
            mPkProgressImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners are removed before cancel() because cancel also fires onAnimationEnd, which would
     * otherwise reposition the indicator during reset. Weights go back to 0.5 each and isInit is
     * set, so the next update snaps; egg images and score texts are left as they are.
     */
    public void clear() {
        MLog.debug(TAG, "clear");
        if (mValueAnimator != null) {
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        mOldRatio = DEFAULT_RATIO;
        mRatio = DEFAULT_RATIO;
        LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) mImgLeft.getLayoutParams();
        LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) mImgRight.getLayoutParams();
        paramsLeft.weight = DEFAULT_RATIO;
        paramsRight.weight = DEFAULT_RATIO;
        mImgLeft.requestLayout();
        mImgRight.requestLayout();
        isInit = true;
        needShowProgress = false;
        isAlwaysShowProgress = false;
        mPkProgressImg.setImageDrawable(null);
        mPkProgressImg.setVisibility(INVISIBLE);
        mImgLeft.setImageBitmap(null);
        mImgRight.setImageBitmap(null);
    }

    /**
     * 是否是彩蛋类型的pk条
     *
     * @param isEggStyle
     */
    public void setEggStyle(boolean isEggStyle) {
        // Besides showing or hiding the egg root, this flag changes how updateLayoutParams and the
        // bitmap setters behave; current weights reach the egg images only on the next
        // updateLayoutParams.
        this.isEggStyle = isEggStyle;
        mEggBarRootView.setVisibility(isEggStyle ? VISIBLE : GONE);
    }

    /**
     * 设置彩蛋类型PK条
     *
     * @param type 1  left, 2  right
     */
    public void setEggStyle(int type, Drawable drawable) {
        // Type 1 shows the left egg image and type 2 the right; any other value does nothing. The
        // drawable must be an AnimationDrawable or null, since any other type fails the cast; with
        // null nothing is started.
        if (type == 1) {
            setEggStyle(true);
            mImgEggLeft.setVisibility(VISIBLE);
            mImgEggRight.setVisibility(INVISIBLE);
            mImgEggLeft.setImageDrawable(drawable);
            AnimationDrawable animationDrawable = (AnimationDrawable) mImgEggLeft.getDrawable();

            if (animationDrawable != null) {
                animationDrawable.start();
                MLog.info(TAG, "[zs][updateEggPkBar][播放左方彩蛋特效]");
            }
        } else if (type == 2) {
            setEggStyle(true);
            mImgEggLeft.setVisibility(INVISIBLE);
            mImgEggRight.setVisibility(VISIBLE);
            mImgEggRight.setImageDrawable(drawable);
            AnimationDrawable animationDrawable = (AnimationDrawable) mImgEggRight.getDrawable();

            if (animationDrawable != null) {
                animationDrawable.start();
                MLog.info(TAG, "[zs][updateEggPkBar][播放右方彩蛋特效]");
            }
        }
    }

    /**
     * 设置左边buffer提示
     * @param buffer  百分比
     */
    public void setLeftBufferTips(int buffer) {
        setBufferTips(true, buffer);

    }


    /**
     * 设置右边buffer提示
     * @param buffer 百分比
     */
    public void setRightBufferTips(int buffer) {
        setBufferTips(false, buffer);
    }

    /**
     * 设置buffer提示
     * @param isLeft 是否是左边
     * @param buffer  百分比
     */
    private void setBufferTips(boolean isLeft, int buffer){
        // The boolean picks between the two identical tip layouts and their text views.
        ViewGroup bufferTipLayout = isLeft ? mLeftBufferTipsLayout : mRightBufferTipsLayout;
        TextView tvTips = isLeft ? mTvLeftBufferTips : mTvRightBufferTips;
        // 加成
        if (buffer > 0) {
            // A buffer of 15 shows "加成15%"; zero or negative values hide the layout with GONE
            // instead.
            tvTips.setText("加成"+buffer + "%");
            // 之前是隐藏的
            if (bufferTipLayout.getVisibility() != View.VISIBLE) {
                bufferTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // 之前是显示的
            if (bufferTipLayout.getVisibility() == View.VISIBLE) {
                bufferTipLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Under the alternate skin the indicator is enabled and the light effect download and playback
     * begin on each attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MLog.debug(TAG, "onAttachedToWindow");
        if (AbTestUtils.skinHit()) {
            setNeedShowProgress(true);
            playLightSvag();

        }
    }

    /**
     * Mirrors the attach step: under the alternate skin it disables the indicator and stops the
     * effect. The subscription and layout listener are released in every case before the
     * superclass detaches.
     */
    @Override
    protected void onDetachedFromWindow() {
        MLog.debug(TAG, "onDetachedFromWindow");
        if (AbTestUtils.skinHit()) {
            setNeedShowProgress(false);
            mIvLightSvga.stop();
        }
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        mImgLeft.getViewTreeObserver().removeGlobalOnLayoutListener(mImgLeftGlobalLayoutListener);
        super.onDetachedFromWindow();
    }
}
