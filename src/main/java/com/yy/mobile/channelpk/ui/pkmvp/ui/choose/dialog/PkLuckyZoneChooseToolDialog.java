/*
 * Reuses the tool-choosing dialog for the lucky-zone punishment. It changes the title text and the
 * backgrounds. When the use button is pressed, it sends the chosen tool type through
 * reqPkLuckyZonePunishType instead of the MVP request, then dismisses.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.choose.dialog;

import android.annotation.SuppressLint;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import java.util.List;

/**
 * 惩罚道具弹窗 继承PkMvpChooseToolDialog
 */
public class PkLuckyZoneChooseToolDialog extends PkMvpChooseToolDialog {

    private static final String TAG = "[11-欢乐斗-PkLuckyZoneChooseToolDialog]";

    /**
     * With this constructor the base tool list stays empty and the countdown keeps its default of
     * 10.
     */
    public PkLuckyZoneChooseToolDialog() {
    }

    @SuppressLint("ValidFragment")
    public PkLuckyZoneChooseToolDialog(List<PkMvpToolItem> punishTools, int cd) {
        super(punishTools,cd);
    }

    @Override
    public void initTitle() {
        mTitle.setText("胜方守护神选择释放惩罚道具");
    }

    @Override
    public void initViewBg() {
        llDialogBg.setBackgroundResource(R.drawable.bkg_pk_lucky_ranklist);
        mDialogTitle.setBackgroundResource(R.drawable.bkg_become_lucky);
        tvUsing.setText("使用");
        tvUsing.setBackgroundResource(R.drawable.bkg_pk_luckyzone_choose_dialog);
    }

    /**
     * The base onClick sends use-button taps here. The dialog is dismissed whether or not a
     * request was sent.
     */
    @Override public void clickUseTool() {
        if (adapter != null) {
            MLog.info(TAG,"click use tool "+adapter.getSelectedType());
            ICoreManagerBase.getCore(IChannelPKCore.class).reqPkLuckyZonePunishType(adapter.getSelectedType());
        }
        dismissAllowingStateLoss();
    }
}
