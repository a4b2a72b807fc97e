package com.yy.mobile.channelpk.coremodule.core;

import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yymobile.core.IBaseCore;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

/**
 * 欢乐斗核心: keeps the current PK (filled from the server's notifies and load answers) and sends
 * every channel PK request. Answers are turned into the events their consumers listen for, posted
 * on the plug-in bus on the main thread.
 */
public interface IChannelPKCore extends IBaseCore {

    /** The friends the anchor can invite: the pages loaded so far, or the last search's result. */
    class InviteListInfo {
        public final CopyOnWriteArrayList<InviteFriendInfo> inviteList = new CopyOnWriteArrayList<>();
        /** How many friends there are in all. */
        public int totalCount;
        /** 1 when the last page has been loaded. */
        public int isEnd;
    }

    /** The current PK; never null. */
    ChannelPkNotifyInfo getChannelPkInfo();

    /** The anchor's configuration from the last configuration answer; never null. */
    ChannelPkAnchorConfig getRankAnchorConfig();

    InviteListInfo getInviteList();

    /** The channel being watched is the left side of the current PK. */
    boolean isLeftRoom();

    /** Forgets the current PK and the friend list. */
    void resetData();

    void reqChannelPKLoad();

    void reqPKLuckyZoneLoad();

    /** 随机匹配; extendInfo (may be null) is passed to the server as strings. */
    void reqChannelPKGo(Map<?, ?> extendInfo);

    void reqChannelPKGoSimpleVer();

    void reqCrossPKGetFriendConfig(String notifyId);

    /** type 1: accept friends' invitations, 0: don't. */
    void reqCrossPKFriPKSwitch(int type);

    /** page starts at 1. */
    void reqChannelFriendReq(int page, int size);

    void reqPkSearchFriend(String key);

    void reqChannelPKInvite(long uid);

    void reqChannelPKAccept(long uid);

    void reqChannelPKRefuse(long uid);

    void reqChannelPKQuit();

    void reqChannelPKQuitSimpleVer();

    /** type 0: ask how many early stops are left, 1: stop the PK now. */
    void reqCrossPKstopPk(int type);

    void reqLuckyZoneStopPk();

    void reqPkMvpSeatInfo(long topSid, long subSid);

    void reqPkMvpRankList(long topSid, long subSid);

    void reqPkMvpPunishType(int type);

    void reqPkLuckyZoneRankList(long topSid, long subSid);

    void reqPkLuckyZonePunishType(int type);

    void reqUseEggBlood(int type);

    /** 复仇助威; emits the server's result code. */
    Observable<Integer> reqUserCall();

    /** 放弃复仇; emits the result code (0 ok, 1 already answered). */
    Observable<Integer> reqRevGiveUp();

    /** userType 2 anchor, 1 audience; actionType 1 give up, 2 fight. Emits the result code. */
    Observable<Integer> reqRevAction(int userType, int actionType);

    void reqPkRevengeInvite(long ruid);

    /** answer 1 accept, 2 refuse. */
    void reqPkRevengeConfirmInvite(long ruid, int answer);

    void queryActivityPkMode();

    void startActivityPk();

    void pLuckyCircleEntranceInfoReq();
}
