/*
 * Checks the friend search dialog. A blank key is sent empty and shows the empty view; a name that
 * matches lists the friend and hides the empty view; and the row's invite sends ChannelPKInviteReq
 * with that friend's uid.
 */
package com.yy.mobile.channelpk.ui.pknor.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendDialogTest {

    private Host host;

    @After
    public void closeRoom() {
        host.close();
    }

    @Test
    public void searchShowsResultsOrTheEmptyViewAndInvites() {
        host = Host.open(true);
        host.send(104, "view");
        host.send(104, "start");
        Host.shownDialog().findViewById(R.id.iv_friends_icon).performClick();
        host.idle(1);
        Host.shownDialog().findViewById(R.id.tv_search).performClick();
        host.idle(1);
        Dialog search = Host.shownDialog();
        assertTrue(search instanceof SearchFriendDialog);
        EditText text = search.findViewById(R.id.et_pk_search_friends);
        // The button's id says cancel, but clicking it runs the search.
        View searchButton = search.findViewById(R.id.tv_pk_search_friends_cancel);

        // Only blanks: the search goes out empty and finds no one.
        text.setText("  ");
        searchButton.performClick();
        host.idle(1);
        assertEquals("", ((ChannelPKProtocol.PkSearchFriendReq) last()).getData().get("key"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_empty).getVisibility());

        text.setText("好友二");
        searchButton.performClick();
        host.idle(1);
        // A search with results hides the empty view as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.tv_search_empty).getVisibility());
        assertTrue(Host.texts(search.getWindow().getDecorView()).contains("好友二"));
        Host.tapText(search.getWindow().getDecorView(), "邀请");
        host.idle(1);
        // Takes the first ChannelPKInviteReq in the log, which carries the uid of the friend
        // found.
        ChannelPKProtocol.ChannelPKInviteReq invite = (ChannelPKProtocol.ChannelPKInviteReq) PkServer.get().requests
                .stream().filter(r -> r instanceof ChannelPKProtocol.ChannelPKInviteReq).findFirst().get();
        assertEquals("10002", invite.getData().get("uid"));
    }

    /**
     * Returns the request sent last; it throws if the log is empty.
     */
    private static Object last() {
        List<?> requests = PkServer.get().requests;
        return requests.get(requests.size() - 1);
    }
}
