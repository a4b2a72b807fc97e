package com.yy.mobile.channelpk.ui.module.sport;

import android.view.View;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PkSportModuleTest {

    static void dbg(String w) {
        org.robolectric.shadows.ShadowLooper l = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        System.out.println("DBG " + w + " idle=" + l.isIdle() + " next=" + l.getNextScheduledTaskTime() + " now=" + android.os.SystemClock.uptimeMillis() + " mode=" + org.robolectric.annotation.LooperMode.Mode.PAUSED + " thread=" + Thread.currentThread() + " main=" + android.os.Looper.getMainLooper().getThread());
    }

    @Test
    public void explore() {
        Host host = Host.open(true);
        host.send(104, "start");
        dbg("after start");
        host.pushPk("funMode", "2");
        dbg("after push");
        host.idle(1);
        dbg("after idle");
        host.send(104, "view");
        View root = host.parentView.findViewById(R.id.module_pk_mutex_module_root);
        System.out.println("SPORT1 " + Host.texts(root) + " " + root.isShown());
        System.out.println("TAP " + Host.tapText(root, "隐藏"));
        host.idle(1);
        System.out.println("TAP " + Host.tapText(root, "显示"));
        host.idle(1);
        System.out.println("SPORT2 " + Host.texts(root) + " " + PkServer.get().requests);
        host.pushPk("funMode", "2", "type", "6", "ltime", "30", "funWinTicket", "66");
        System.out.println("SPORT3 " + Host.texts(root) + " " + root.isShown()+ " " + PkServer.get().requests);
        root.findViewById(R.id.ly_sportlist_contaner).performClick();
        host.idle(1);
        System.out.println("DLG " + Host.shownDialog() + " " + Host.texts(Host.shownDialog().getWindow().getDecorView()));
        Host.shownDialog().dismiss();
        root.findViewById(R.id.iv_explain_entry).performClick();
        host.idle(1);
        System.out.println("DLG " + Host.shownDialog() + " " + Host.texts(Host.shownDialog().getWindow().getDecorView()));
    }
}
