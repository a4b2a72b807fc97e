/*
 * Shows a result card after an egg item grab whenever the PK info reports eggStatus 3. The card
 * lists both sides' scores and, when someone won the item, which side won, the winner's nick and
 * the item type. Each status-3 update makes the card visible and schedules it to hide after five
 * seconds. Its top margin depends on orientation and is recomputed when the view is created and on
 * each orientation change. clearAll hides the card on PK end and on destroy.
 */
package com.yy.mobile.channelpk.ui.module.PKEggBloodModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.config.PKConstants;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

/**
 * 彩蛋榜单
 */
public class PKEggBloodRankModule extends LayoutModule {

    private static final String TAG = "[11-欢乐斗-PKEggBloodRankModule]";
    private TextView tvLeftScore;
    private TextView tvRightScore;
    private TextView tvCamp;
    private TextView tvNick;
    private TextView tvTitle;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_egg_rank;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_egg_blood_trough_rank;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        tvLeftScore = view.findViewById(R.id.tv_pk_egg_rank_left_score);
        tvRightScore = view.findViewById(R.id.tv_pk_egg_rank_right_score);
        tvCamp = view.findViewById(R.id.tv_pk_egg_rank_camp);
        tvNick = view.findViewById(R.id.tv_pk_egg_rank_nick);
        tvTitle = view.findViewById(R.id.tv_pk_egg_rank_title);
        onChangeLayout(isLandScape());
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        onChangeLayout(isLandscape);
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
        mRootView.setVisibility(View.INVISIBLE);
    }

    public void updateView() {
        ChannelPkNotifyInfo pkInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        // Any status other than 3 leaves the card's visibility and texts as they were.
        if (pkInfo.eggStatus == 3) {
            MLog.info(TAG, "[xyj][countDownTime][加载彩蛋榜单]");
            mRootView.setVisibility(View.VISIBLE);
            // A hide is posted on every status-3 update, so repeated updates queue several delayed
            // hides. Each hide applies only when checkActivityValid() returns true.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (checkActivityValid())
                        mRootView.setVisibility(View.INVISIBLE);
                }
            }, 5 * 1000);
            // Concatenating with "" turns the numeric counts into text.
            tvLeftScore.setText(pkInfo.extraBagLNum + "");
            tvRightScore.setText(pkInfo.extraBagRNum + "");
            // An owner uid of 0 means nobody got the item. Camp and nick are then cleared.
            if (pkInfo.extraBagOwUid == 0) {
                tvTitle.setText("无人抢到道具");
                tvCamp.setText("");
                tvNick.setText("");
            } else {
                // A winning side of 1 is shown as "我方". Any other value is shown as "敌方".
                if (pkInfo.extraBagWinSide == 1) {
                    tvCamp.setText("我方");
                } else {
                    tvCamp.setText("敌方");
                }
                // The owner name is Base64-decoded with flags 0, and the bytes become a String in
                // the platform default charset.
                tvNick.setText(new String(Base64Utils.decode(pkInfo.extraBagOwner, 0)));
                // Any eggsType other than 1 or 2 leaves the title from an earlier update in place.
                switch (pkInfo.eggsType) {
                    case 1:
                        tvTitle.setText("成功抢到血包");
                        break;
                    case 2:
                        tvTitle.setText("成功抢到迷雾");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Changes the root's existing RelativeLayout params in place, without calling setLayoutParams.
     */
    private void onChangeLayout(boolean isLandscape) {
        if (isLandscape) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            params.topMargin = ScreenUtil.getInstance().dip2px(48);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            // In portrait, the margin is the screen width divided by mRatio, plus VIDEO_HEADER
            // minus PKBAR and PKBAR_HEADER, minus a fixed 128 dp (20 + 28 + 80). For example, a
            // width of 1080 and an mRatio of 1.5 give a base of 720 px before these offsets are
            // added.
            params.topMargin = (int) (screenWith / mRatio) + (PKConstants.SIZE.VIDEO_HEADER - PKConstants.SIZE.PKBAR - PKConstants.SIZE.PKBAR_HEADER - ScreenUtil.getInstance().dip2px(20) - ScreenUtil.getInstance().dip2px(28) - ScreenUtil.getInstance().dip2px(80));
        }
    }
}
