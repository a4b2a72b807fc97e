/*
 * Holds shared constants for the PK feature. These are pixel sizes converted from dp through
 * ScreenUtil, and integer codes for PK state, dialog, component, origin, end-result, mode and
 * lifecycle types. The size fields are computed when their nested interface is first initialised
 * and keep those values afterwards. The notify-id getter and setter build their preference key
 * from "PKCrossNotify" plus the logged-in uid, so each account keeps its own value.
 */
package com.yy.mobile.channelpk.config;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.pref.CommonPref;

public class PKConstants {
    /**
     * Web dialog sizes in pixels. The height depends on orientation, while one width is shared by
     * both orientations.
     */
    public interface WEB_DIALOG {
        int DIALOG_LANDSCAPE_HEIGHT = ScreenUtil.getInstance().dip2px(260);  //横屏 pk选择列表高度
        int DIALOG_VERTICAL_HEIGHT = ScreenUtil.getInstance().dip2px(347);  //竖屏 pk选择列表高度
        int DIALOG_LANDSCAPE_WIDTH = ScreenUtil.getInstance().dip2px(375);  // 横竖屏webdialog的宽度
    }

    /**
     * Unlike WEB_DIALOG, both orientations use the same 260dp height here.
     */
    public interface ROW_DIALOG {
        int DIALOG_LANDSCAPE_HEIGHT = ScreenUtil.getInstance().dip2px(260);  //横屏 pk选择列表高度
        int DIALOG_VERTICAL_HEIGHT = ScreenUtil.getInstance().dip2px(260);  //竖屏 pk选择列表高度
    }

    public interface PADDING {
        int SIZE_30 = ScreenUtil.getInstance().dip2px(30);  //内边距 30dp
    }

    public interface INPUT {
        int INPUT_OFFSET_Y = ScreenUtil.getInstance().dip2px(120);  //输入框输入 偏移
    }

    public interface SIZE {
        int VIDEO_HEADER = ScreenUtil.getInstance().dip2px(80);  //视频容器顶部偏移
        int VIDEO_FOOTER = ScreenUtil.getInstance().dip2px(50);  //视频容器高度
        int PKBAR_HEADER = ScreenUtil.getInstance().dip2px(60);  //视频容器顶部偏移
        int PKBAR = ScreenUtil.getInstance().dip2px(23);  //pk bar高度
        int MVP_SEAT = ScreenUtil.getInstance().dip2px(45);  //座位麦宽度
        int LOGO_SVGA = ScreenUtil.getInstance().dip2px(140);  //SVGA动画
    }

    /**
     * Reads the key for the current uid, so a value saved under one login is not seen after
     * switching accounts. It falls back to an empty string when nothing is stored.
     */
    public static String getNotifyId() {
        return CommonPref.instance().getString("PKCrossNotify" + LoginUtil.getUid(), "");
    }

    /**
     * Writes under the same per-uid key that getNotifyId reads, so both must run under the same
     * login for the values to match.
     */
    public static void setNotifyId(String notifyID) {
        CommonPref.instance().putString("PKCrossNotify" + LoginUtil.getUid(), notifyID);
    }

    /**
     * ChannelpkDataCenter.pkState holds one of these; RadarController stops its invite countdown
     * once the state is MATCHED.
     */
    public interface PKState {
        int INITIAL = 0;
        int MATCHING = 1;
        int MATCHED = 2;
        int CLOSED = 3;
        int INVITING = 4;
        int BEINVITING = 5;
        int BEINVITED = 6;
    }

    public interface DIALOG_TYPE {
        /**
         * CLOSEALL is 66, outside the 1–7 range of the other dialog types, so it cannot clash with
         * them.
         */
        int CLOSEALL = 66;
        int SELECT = 1; //选择列表
        int FINDRADOM = 2; //匹配
        int FINDFRIEND = 3; //找好友
        int SEARCHFRIEND = 4; //找好友结果
        int BEREFUSED = 5; //拒绝
        int BEINVITED = 6; //别人邀请
        int INVITING = 7;  //邀请
    }

    public interface COMPONENT_TYPE {
        /**
         * Same 66 value and pattern as DIALOG_TYPE.CLOSEALL, kept apart from the 1–6 component
         * codes.
         */
        int CLOSEALL = 66;
        int NOTICE = 1; //通告
        int HELP = 2;  //帮助
        int RANK_LEVEL = 3;  //等级
        int RECORD = 4;  //战绩
        int CALLOFREVENGER = 5 ; //复仇
        int HELP_LIMIT = 6; //连胜限制
    }

    public interface COMPONENT_FROM {
        int NONE = 0;
        int FROM_SELECT = 1;  //选择列表
        int FROM_PKBAR = 3;   //pkbar
        int FROM_RANK = 4;  //排行条
        int FROM_CALLOFREVENGER = 6 ; //复仇
    }

    /**
     * Result codes for a request to end a PK; 0 is the only success value.
     */
    public interface RESULT {
        int PK_END_SUCCESS = 0;  //结束PK成功
        int PK_END_DONE = 1;  //已请求结束PK
        int PK_WILL_END = 2;  //PK即将结束
        int PK_NO_PERMISSION_TO_END = 3;  //没有权限结束
        int PK_NO_NUMBER_TO_END = 4;  //没有pk号无法结束
        int PK_NO_OPERATION_END = 5; //无操作
    }

    public interface AVGMOD {
        int IS_REVENGE = 1;  //复仇pk
        int IS_DEFIND = 2;  //保卫战
    }

    /**
     * Codes that run from no PK (0), through matching or invite states, to start, ongoing and end
     * (6).
     */
    public interface TYPE {
        int PK_EMPTY = 0;
        int PK_MATCHING = 1;
        int PK_INVITE = 2;
        int BE_INVITE = 3;
        int PK_START = 4;
        int PK_GOING = 5;
        int PK_END = 6;
    }
}
