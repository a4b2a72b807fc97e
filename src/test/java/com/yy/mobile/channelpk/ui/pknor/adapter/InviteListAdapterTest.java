/*
 * Checks that the friend search list shows the rank badge again for a friend with specialStyle 1
 * after the same list showed a plain friend's row with the badge hidden.
 */
package com.yy.mobile.channelpk.ui.pknor.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InviteListAdapterTest {

    private Host host;

    @After
    public void closeRoom() {
        // The room opened by the test is closed after each test, so every test must assign host.
        host.close();
    }

    @Test
    public void aRowReusedForARevengeStyleFriendShowsItsBadgeAgain() {
        host = Host.open(true);
        // No rank version: a plain friend's row hides the badge.
        PkServer.get().anchorConfig.put("divisionVer", "0");
        Map<String, String> avenger = new HashMap<>(PkServer.get().friends.get(0));
        avenger.put("uid", "10099");
        avenger.put("name", "复仇者");
        avenger.put("specialStyle", "1");
        PkServer.get().friends.add(avenger);
        // View then start opens the entrance. The friends icon opens the friend list, and
        // tv_search opens the search dialog.
        host.send(104, "view");
        host.send(104, "start");
        Host.shownDialog().findViewById(R.id.iv_friends_icon).performClick();
        host.idle(1);
        Host.shownDialog().findViewById(R.id.tv_search).performClick();
        host.idle(1);
        Dialog search = Host.shownDialog();

        // The first search binds a plain friend's row and the second binds the avenger's row. Both
        // checks look up rank_level_view by id in the same dialog.
        search("好友二", search);
        assertEquals(View.GONE, search.findViewById(R.id.rank_level_view).getVisibility());
        search("复仇者", search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rank_level_view).getVisibility());
    }

    /**
     * Sets the key and clicks the search button, whose id says cancel but which runs the search.
     * One second of idle lets the answer fill the list.
     */
    private void search(String key, Dialog search) {
        ((EditText) search.findViewById(R.id.et_pk_search_friends)).setText(key);
        search.findViewById(R.id.tv_pk_search_friends_cancel).performClick();
        host.idle(1);
    }
}
