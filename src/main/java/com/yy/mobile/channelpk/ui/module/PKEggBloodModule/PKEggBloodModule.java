/*
 * Shows a vertical countdown trough for an egg event while the PK info reports eggStatus 1. The
 * trough's fill is a cropped image whose height share in a LinearLayout is set through weights.
 * updateView runs on each PK-going update and sets the label text. It starts a CountDownTimer only
 * when none is playing, so later updates do not restart or resync the countdown. isPlaying goes
 * back to false only in clearAll, on PK end or destroy, and that lets the next update start a new
 * countdown. When the countdown finishes, the fill drops to zero and the trough is hidden one
 * second later.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.view.CropImageView;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.ICoreManagerBase;

/**
 * 彩蛋血槽
 */
public class PKEggBloodModule extends LayoutModule {

    public CropImageView mImgBloodProgress;//PK 进度条
    private TextView mBooldText;
    private Space mSpaceEmpty;
    private CountDownTimer countDownTimer;
    private boolean isPlaying = false;
    private static final String TAG = "[11-欢乐斗-PKEggBloodModule]";

    @Override
    public int onViewAttach() {
        return R.id.module_pk_egg_blood_trough;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_egg_blood_trough;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        mImgBloodProgress = view.findViewById(R.id.img_pk_egg_blood_progress);
        mSpaceEmpty = view.findViewById(R.id.sp_empty);
        mBooldText = view.findViewById(R.id.tv_pk_egg_blood_title);

        // If decoding or setting the bitmap throws, the stack trace is printed and the fill keeps
        // whatever image the layout gave it.
        try {
            //创建bitmap对象
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pk_blood_trough_forground);
            mImgBloodProgress.setCropType(CropImageView.CropType.BOTTOM_CROP);
            mImgBloodProgress.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
    }

    @Override
    public void onPkStart() {
    }

    @Override
    public void onPkGoing() {
        updateView();
    }

    @Override
    public void onPkEnd() {
        clearAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearAll();
    }

    private void clearAll() {
        stopCountDownTime();
        isPlaying = false;
    }

    public void updateView() {
        ChannelPkNotifyInfo pkInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        // With any other status the module is hidden through GONE, so it takes no layout space.
        if (pkInfo.eggStatus == 1) {
            mRootView.setVisibility(View.VISIBLE);
            mBooldText.setText("彩蛋：" + pkInfo.eggsTagCont);
            // The ratio starts at eTagLTime / eTagMaxTime, and the timer runs eTagLTime seconds.
            // For example, 30 seconds left out of 60 starts the fill at half height.
            countDownTime(pkInfo.eTagLTime, pkInfo.eTagMaxTime);
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 彩蛋血槽倒计时
     *
     * @param time :持续时间
     */
    private void countDownTime(int time, final int maxProgress) {
        MLog.info(TAG, "[xyj][countDownTime][开启彩蛋血槽倒计时] isPlaying =" + isPlaying);

        // While a timer is playing, the time values from later updates are ignored.
        if (!isPlaying) {
            isPlaying = true;
            mRootView.setVisibility(View.VISIBLE);
            updateLayoutParams(time / (float) maxProgress);
            // The total duration is time seconds converted to milliseconds, with one tick per
            // second.
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    MLog.info(TAG, "onTick " + millisUntilFinished);
                    // Dividing by 1000f keeps fractional seconds. For example, 29500 ms with
                    // maxProgress 60 gives 29.5 / 60, about 0.49.
                    float value = (float) (millisUntilFinished / 1000f);
                    updateLayoutParams(value / (float) maxProgress);
                }

                @Override
                public void onFinish() {
                    // A ratio of 0 gives the empty space all of the weight, so the fill shows
                    // empty.
                    updateLayoutParams(0);

                    // The hide is delayed by one second so the empty trough is visible briefly
                    // before it goes away.
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mRootView.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 停止血槽倒计时
     */
    private void stopCountDownTime() {
        // When no countdown was started, this does nothing, which leaves the visibility untouched.
        if (!isPlaying) {
            return;
        }
        if (countDownTimer != null) {
            MLog.info(TAG, "stopCountDownTime");
            countDownTimer.cancel();
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE keeps the module's layout space, unlike the GONE used elsewhere.
                    mRootView.setVisibility(View.INVISIBLE);
                }
            });
            countDownTimer = null;
        }
    }


    /**
     * The two weights always sum to 1. The top spacer takes 1 - ratio, so the fill shrinks toward
     * the bottom. A ratio of 0.25 gives the spacer 0.75 and the image 0.25. Both views must sit in
     * a LinearLayout for the casts to hold.
     */
    private void updateLayoutParams(float ratio) {
        LinearLayout.LayoutParams paramsTop = (LinearLayout.LayoutParams) mSpaceEmpty.getLayoutParams();
        LinearLayout.LayoutParams paramsBottom = (LinearLayout.LayoutParams) mImgBloodProgress.getLayoutParams();
        paramsTop.weight = 1 - ratio;
        paramsBottom.weight = ratio;
        mSpaceEmpty.setLayoutParams(paramsTop);
        mImgBloodProgress.setLayoutParams(paramsBottom);
    }
}
