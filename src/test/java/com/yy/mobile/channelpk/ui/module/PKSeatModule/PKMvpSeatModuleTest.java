/*
 * Checks the MVP mode's seats and the two dialogs they lead to. The contribution rank has a tab
 * for each side, and tapping a row opens that user's info card. The winner MVP then picks a
 * punishment tool. The room is a running PK seen by a viewer with mvpMode 1, and the seats come
 * from one SeatNotify pushed through PkModeRoom.push.
 */
package com.yy.mobile.channelpk.ui.module.PKSeatModule;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.mobile.channelpk.R;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.ui.module.PkModeRoom;
import com.yy.mobile.host.Host;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCoreStandIn;
import com.yymobile.core.CoreFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.yy.mobile.channelpk.ui.module.PkModeRoom.item;
import static com.yy.mobile.channelpk.ui.module.PkModeRoom.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PKMvpSeatModuleTest {

    private static List<String> dialogTexts() {
        return Host.texts(Host.shownDialog().getWindow().getDecorView());
    }

    @Test
    public void seatsShowTheSeatListsAndOpenTheRankList_theMvpChoosesAPunishTool() {
        // anchor false opens the room as a viewer.
        Host host = PkModeRoom.running(false, "mvpMode", "1");
        // Ours has two guests and theirs one; ace 2 shows the ace icon on the right side.
        PkModeRoom.push(host, new ChannelPKProtocol.SeatNotify(), row("ace", "2"),
                "leftList", List.of(row("uid", "70001", "rank", "1", "isMvp", "1", "nick", "甲", "score", "300"),
                        row("uid", "70002", "rank", "2", "nick", "乙", "score", "200")),
                "rightList", List.of(row("uid", "80001", "rank", "1", "isFailed", "1", "nick", "丙", "score", "50")));
        RecyclerView ours = host.activity.findViewById(R.id.rv_seat_us);
        RecyclerView theirs = host.activity.findViewById(R.id.rv_seat_them);
        // Four seats a side, ours from the last rank to the first.
        assertEquals(List.of("4", "3", "2", "1", "1", "2", "3", "4"), Host.texts(host.activity.findViewById(R.id.module_pk_seat)));
        // Ours runs from the last rank to the first, so the rank-1 MVP sits at position 3.
        assertEquals(View.VISIBLE, item(ours, 3).findViewById(R.id.icon_mvp).getVisibility());
        // isFailed 1 puts the head cover on their rank-1 seat.
        assertEquals(View.VISIBLE, item(theirs, 0).findViewById(R.id.head_corver).getVisibility());
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.icon_ace_right).getVisibility());

        // Tapping their seat still opens the rank on our tab first.
        item(theirs, 0).performClick();
        host.idle(1);
        assertEquals(List.of("MVP贡献榜", "我方榜单", "对方榜单", "1", "甲", "300", "2", "乙", "200"), dialogTexts());
        Dialog rank = Host.shownDialog();
        // Their tab lists only their single row.
        rank.findViewById(R.id.tv_their_ranklist).performClick();
        host.idle(1);
        assertEquals(List.of("MVP贡献榜", "我方榜单", "对方榜单", "1", "丙", "50"), dialogTexts());
        // A row tap calls showPersonalInfoCard with the row's uid, recorded by the core registered
        // for IAnchorInfoCardCore.
        item(rank.findViewById(R.id.rv_ranklist), 0).performClick();
        assertEquals(List.of("showPersonalInfoCard 80001"),
                ((IAnchorInfoCardCoreStandIn) CoreFactory.getCore(IAnchorInfoCardCore.class)).calls);
        rank.dismiss();

        // cd 5 shows as 4s after the push's one-second idle; selecting the second tool and then
        // using it sends type 4 and closes the dialog.
        PkModeRoom.push(host, new ChannelPKProtocol.PunishToolsNotify(), row("cd", "5"),
                "tools", List.of(row("type", "3", "toolName", "禁言"), row("type", "4", "toolName", "变装")));
        assertEquals(List.of("胜方MVP选择释放惩罚道具", "禁言", "变装", "4s", "释放"), dialogTexts());
        item(Host.shownDialog().findViewById(R.id.rv_tools), 1).performClick();
        Host.shownDialog().findViewById(R.id.tv_use_tool).performClick();
        host.idle(1);
        assertNull(Host.shownDialog());
        assertEquals("4", PkModeRoom.sent(ChannelPKProtocol.PkMvpPunishTypeReq.class).get(0).getData().get("type"));
    }
}
