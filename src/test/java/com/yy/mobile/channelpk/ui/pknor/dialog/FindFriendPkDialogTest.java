/*
 * Checks that the friend dialog loads friends by pages and counts them, that scrolling to the end
 * fetches page 2, and that going back asks the server for the friend config again and reopens the
 * entrance.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog;

import android.app.Dialog;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindFriendPkDialogTest {

    private Host host;

    @After
    public void closeRoom() {
        host.close();
    }

    @Test
    public void friendsLoadByPagesAndBackAsksTheConfigAgain() {
        host = Host.open(true);
        // Adds 55 copies of friend 0 with new uids and names. The header's count of 60 means the
        // server started with 5 friends.
        for (int i = 0; i < 55; i++) {
            Map<String, String> friend = new HashMap<>(PkServer.get().friends.get(0));
            friend.put("uid", "" + (30000 + i));
            friend.put("name", "主播" + i);
            PkServer.get().friends.add(friend);
        }
        host.send(104, "view");
        host.send(104, "start");
        Host.shownDialog().findViewById(R.id.iv_friends_icon).performClick();
        host.idle(1);
        Dialog friends = Host.shownDialog();
        assertTrue(friends instanceof FindFriendPkDialog);
        List<String> texts = Host.texts(friends.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("当前有60位好友可邀请", "好友一", "互动中", "未开播")));
        RecyclerView list = friends.findViewById(R.id.list);
        // The first page holds 50 rows.
        assertEquals(50, list.getAdapter().getItemCount());

        ((ScrollView) list.getChildAt(0)).scrollTo(0, Integer.MAX_VALUE / 2);
        host.idle(1);
        ChannelPKProtocol.ChannelFriendReq next = (ChannelPKProtocol.ChannelFriendReq) last();
        assertEquals("2", next.getData().get("page"));
        assertEquals(60, list.getAdapter().getItemCount());

        // Clearing the request log makes index 0 the first request sent after back.
        PkServer.get().requests.clear();
        friends.findViewById(R.id.back).performClick();
        host.idle(1);
        assertTrue(PkServer.get().requests.get(0) instanceof ChannelPKProtocol.PCrossPKGetFriendConfigReq);
        assertTrue(Host.shownDialog() instanceof PkEntranceDialog);
    }

    /**
     * Returns the request sent last; it throws if no request was recorded.
     */
    private static Object last() {
        List<?> requests = PkServer.get().requests;
        return requests.get(requests.size() - 1);
    }
}
