/*
 * Posts one public chat message, a second after the PK starts or continues. It states the minimum
 * vote count needed to earn a star by winning. isShowStarTip allows only one scheduling per module
 * life, and onDestroy resets it and cancels a post that is still pending. The text is built as a
 * two-color spannable and posted on the default RxBus.
 */
package com.yy.mobile.channelpk.ui.module;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.duowan.mobile.livebasebiz.publicmessage.PkChannelMessage;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.UserInvisibleModule;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelMessage;

public class PKRankTicketModule extends UserInvisibleModule {


    /**
     * Set on the first start or going callback and cleared only in onDestroy. Later callbacks
     * therefore do not schedule the message again.
     */
    private boolean isShowStarTip = false;

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);

    }


    @Override
    public void onPkStart() {
        updateView();
    }

    @Override
    public void onPkGoing() {
        updateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowStarTip = false;
        // Removes a post still inside its 1000 ms delay, so no message goes out after the module
        // is destroyed.
        YYTaskExecutor.removeRunnableFromMainThread(showTicketMessageRunnable);

    }

    private void updateView() {
        if(!isShowStarTip){
            isShowStarTip = true;
            // The delay is 1000 ms. The flag is set before posting, so onPkStart followed quickly
            // by onPkGoing still yields one post.
            YYTaskExecutor.postToMainThread(showTicketMessageRunnable,1000);
        }


    }

    private Runnable showTicketMessageRunnable = new Runnable() {
        @Override
        public void run() {
            sendTicketMessage();
        }
    };

    public void sendTicketMessage(){

        IChannelPKCore channelPKCore = CoreFactory.getCore(IChannelPKCore.class);
        ChannelPkNotifyInfo channelPkNotifyInfo = channelPKCore.getChannelPkInfo();
        // Zero means there is no threshold and nothing is posted. Because the flag is already set,
        // there is no retry during this module's life.
        if(channelPkNotifyInfo.minTicketForStar == 0){
            return;
        }

        // For example, minTicketForStar 300 gives "300", whose length of 3 puts the end of the
        // highlight below at 4 + 3 = 7.
        String voteNum = String.valueOf(channelPkNotifyInfo.minTicketForStar) ;
        PkChannelMessage pkChannelMessage = new PkChannelMessage() ;

        pkChannelMessage.channelMessageType = ChannelMessage.ChannelMsgType.CUSTOMS_MESSAGE_TYPE;

        String showString = "本场达到" + voteNum + "票，欢乐斗获胜才能获得星星~";
        SpannableStringBuilder builder = new SpannableStringBuilder(showString);
        // The first span colors the whole text. The narrower span added next overrides it over the
        // count.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4bc2ff")), 0,showString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // highlight the ticket count that follows the four-character prefix
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc426")), 4, 4 + voteNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pkChannelMessage.spannable = builder;

        // The message goes to the default RxBus, not the "plugin_channelpk" bus the modules bind
        // to.
        RxBus.getDefault().post(pkChannelMessage);

    }


}
