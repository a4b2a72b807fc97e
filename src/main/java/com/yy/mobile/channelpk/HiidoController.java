/*
 * Sends channel PK usage statistics through IHiidoStatisticCore. Each static method sends one
 * fixed pair, a group id and a sub id, tagged with the uid that LoginUtil.getUid() returns at the
 * moment of the call. Methods are named by a letter and the sub id they send: h_ for the
 * EVENT_ID_CHANNELPK_EVENT group, g_ for EVENT_ID_GIFTPK_EVENT and l_ for
 * EVENT_ID_LUCKYZONE_EVENT. There is no state and no required order between calls.
 */
package com.yy.mobile.channelpk;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.statistic.IHiidoStatisticCore;

/**
 * Hiido
 */
public class HiidoController {
    /**
     * Group id passed by every h_ method. The sub ids below identify an event only together with
     * this group.
     */
    public static final String EVENT_ID_CHANNELPK_EVENT = "51712";

    /**
     * 进入频道页面
     */
    public static final String EVENT_ID_INTO_CHANNELPK = "0001";
    /**
     * 点击了一般pk
     */
    public static final String EVENT_ID_CLICK_RADOMPK = "0002";
    /**
     * 点击了好友pk
     */
    public static final String EVENT_ID_CLICK_FRIENDPK = "0003";
    /**
     * 点击匹配框
     */
    public static final String EVENT_ID_OPEN_PASTER = "0004";
    /**
     * 关闭配对框
     */
    public static final String EVENT_ID_CLOSE_PASTER = "0005";
    /**
     * 点击退出匹配
     */
    public static final String EVENT_ID_OUT_MATCH = "0006";
    /**
     * 点击进入小剧场
     */
    public static final String EVENT_ID_CLICK_MINI = "0007";
    /**
     * 点击邀请小剧场
     */
    public static final String EVENT_ID_INVITING_MINI = "0008";
    /**
     * 点击邀请TA小剧场
     */
    public static final String EVENT_ID_INVITOTHER_MINI = "0009";
    /**
     * 点击拒绝小剧场
     */
    public static final String EVENT_ID_REFUSE_MINI = "0010";
    /**
     * 点击同意小剧场
     */
    public static final String EVENT_ID_AGREE_MINI = "0011";
    /**
     * 回看小剧场
     */
    public static final String EVENT_ID_RECORD_MINI = "0012";

    /**
     * 点击帮助
     */
    public static final String EVENT_ID_CLICK_HELP = "0041";
    /**
     * 点击榜单mvp二级入口
     */
    public static final String EVENT_ID_CLICK_RANK_LEVEL = "0042";
    /**
     * 滑动榜单
     */
    public static final String EVENT_ID_CLICK_RANK_LEVEL_SLIDE = "0043";
    /**
     * 点击榜单左箭头
     */
    public static final String EVENT_ID_CLICK_RANK_LEVEL_LEFT = "0044";
    /**
     * 点击榜单右箭头
     */
    public static final String EVENT_ID_CLICK_RANK_LEVEL_RIGHT = "0045";
    /**
     * 用户看到仇恨值入口出现
     */
    public static final String EVENT_ID_CALLOFREVENGE_VISIBILITY = "0046";
    /**
     * 点击仇恨值入口并排队成功
     */
    public static final String EVENT_ID_CLICK_CALLOFREVENGE = "0047";
    /**
     * 点击限免入口并完成排队
     */
    public static final String EVENT_ID_CLICK_LIMITED_ENTRANCE = "0056";

    /**
     * Sub ids 0048 to 0055 have no description here; h_0048 to h_0055 send them under the same
     * group.
     */
    public static final String EVENT_ID_ANSWER_READ_SHOW = "0048";
    public static final String EVENT_ID_ANSWER_CLOSE_CLICK = "0049";
    public static final String EVENT_ID_ANSWER_OPEN_CLICK = "0050";
    public static final String EVENT_ID_ANSWER_MAIN_SHOW = "0051";
    public static final String EVENT_ID_ANSWER_CHOOSE_CLICK = "0052";
    public static final String EVENT_ID_ANSWER_RElIVE_SHOW = "0053";
    public static final String EVENT_ID_ANSWER_RESULT_SHOW = "0054";
    public static final String EVENT_ID_ANSWER_RESULT_CLICK = "0055";

    /**
     * Every h_ method has the same shape: it looks up the statistic core, reads the current uid
     * and sends EVENT_ID_CHANNELPK_EVENT with its own sub id. For example, h_0001 sends 51712 with
     * 0001. The uid is read on each call, so an event sent after a login change is attributed to
     * the new user.
     */
    public static void h_0001() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_INTO_CHANNELPK);
    }

    public static void h_0002() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_RADOMPK);
    }

    public static void h_0003() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_FRIENDPK);
    }

    public static void h_0006() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_OUT_MATCH);
    }

    /**
     * h_0007 to h_0012 send the consecutive sub ids 0007 to 0012, one method per constant.
     */
    public static void h_0007() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_MINI);
    }

    public static void h_0008() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_INVITING_MINI);
    }

    public static void h_0009() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_INVITOTHER_MINI);
    }

    public static void h_0010() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_REFUSE_MINI);
    }

    public static void h_0011() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_AGREE_MINI);
    }

    public static void h_0012() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_RECORD_MINI);
    }

    /**
     * h_0041 to h_0047 send sub ids 0041 to 0047 in order, one method per constant.
     */
    public static void h_0041() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_HELP);
    }

    public static void h_0042() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_RANK_LEVEL);
    }

    public static void h_0043() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_RANK_LEVEL_SLIDE);
    }

    public static void h_0044() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_RANK_LEVEL_LEFT);
    }

    public static void h_0045() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_RANK_LEVEL_RIGHT);
    }

    public static void h_0046() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CALLOFREVENGE_VISIBILITY);
    }

    public static void h_0047() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_CALLOFREVENGE);
    }

    /**
     * h_0048 to h_0055 send the sub ids 0048 to 0055, which are declared without descriptions.
     */
    public static void h_0048() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_ANSWER_READ_SHOW);
    }

    public static void h_0049() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_ANSWER_CLOSE_CLICK);
    }

    public static void h_0050() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_ANSWER_OPEN_CLICK);
    }

    public static void h_0051() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_ANSWER_MAIN_SHOW);
    }

    public static void h_0052() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_ANSWER_CHOOSE_CLICK);
    }

    public static void h_0053() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_ANSWER_RElIVE_SHOW);
    }

    public static void h_0054() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_ANSWER_RESULT_SHOW);
    }

    public static void h_0055() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_ANSWER_RESULT_CLICK);
    }

    /**
     * Sends EVENT_ID_CLICK_LIMITED_ENTRANCE. It is declared among 0041 to 0047 but has the later
     * value 0056, so its method comes after h_0055.
     */
    public static void h_0056() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_CHANNELPK_EVENT, EVENT_ID_CLICK_LIMITED_ENTRANCE);
    }

    /**
     * 砸蛋db统计相关
     */
    public static final String EVENT_ID_GIFTPK_EVENT = "51010";
    /**
     * Sub id used only with EVENT_ID_GIFTPK_EVENT, by g_0030.
     */
    public static final String EVENT_ID_CLICK_CROW = "0030";

    /**
     * Same shape as the h_ methods but with group 51010, so sub id 0030 here is a different event
     * from any sub id in group 51712.
     */
    public static void g_0030() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_GIFTPK_EVENT, EVENT_ID_CLICK_CROW);
    }


    /**
     * 幸运指枢相关统计
     */
    public static final String EVENT_ID_LUCKYZONE_EVENT = "51725";
    /**
     * Has the same value, 0004, as EVENT_ID_OPEN_PASTER. The two are told apart only by their
     * group ids, 51725 here and 51712 there.
     */
    public static final String EVENT_ID_SEATDIALOG_EVENT = "0004";

    /**
     * Sends group 51725 with sub id 0004 for the current uid.
     */
    public static void l_0004() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID_LUCKYZONE_EVENT, EVENT_ID_SEATDIALOG_EVENT);
    }

}
