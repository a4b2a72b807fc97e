/*
 * Static counterpart of PKResultAnimModule, used when AbTestUtils.skinHit() is false: at PK end it
 * compares lnum and rnum from the channel PK core and sets a victory, lost or same-score drawable
 * on each side's ImageView. The root is hidden at PK start and while the PK runs. Subclasses
 * override updateView to choose other icons for the same two views.
 */
package com.yy.mobile.channelpk.ui.module.PKResultModule;

import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.utils.AbTestUtils;
import com.yy.mobile.channelpk.utils.SafeDrawableUtil;
import com.yymobile.core.ICoreManagerBase;

public class PKResultModule extends LayoutModule {

    /**
     * Looked up in onViewCreated; updateView assumes both are set, so it must not run before the
     * view is created.
     */
    public ImageView leftResult;
    public ImageView rightResult;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_result;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.channelpk_module_pk_result;
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        leftResult = contentView.findViewById(R.id.left_result_icon);
        rightResult = contentView.findViewById(R.id.right_result_icon);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
    }


    @Override
    public void onPkStart() {
        mRootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPkGoing() {
        mRootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPkEnd() {
        // Inverse of the condition in PKResultAnimModule.onPkEnd.
        if (!AbTestUtils.skinHit()) {
            updateView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void updateView() {

        mRootView.setVisibility(View.VISIBLE);

        IChannelPKCore presenter = ICoreManagerBase.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo pkInfo = presenter.getChannelPkInfo();
        // ret is 0 for a higher left score, 1 for a higher right score and 2 for a tie; lnum 5
        // against rnum 5 gives 2, so both sides show the same-score drawable. The three branches
        // below cover every value ret can take.
        int ret;
        int lnum = pkInfo.lnum;
        int rnum = pkInfo.rnum;
        if (lnum > rnum) {
            ret = 0;
        } else if (lnum < rnum) {
            ret = 1;
        } else {
            ret = 2;
        }
        if (ret == 0) {
            leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.happypk_victory));
            rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.happypk_lost));
        } else if (ret == 1) {
            leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.happypk_lost));
            rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.happypk_victory));
        } else if (ret == 2) {
            leftResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.happypk_samescore));
            rightResult.setImageDrawable(SafeDrawableUtil.getDrawable(R.drawable.happypk_samescore));
        }
    }
}
