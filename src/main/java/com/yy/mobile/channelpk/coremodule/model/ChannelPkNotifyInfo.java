package com.yy.mobile.channelpk.coremodule.model;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the current PK as the PK server's notify last described it. The core keeps one
 * instance and fills it from each notify (and from the load answers); "l" fields are the left
 * side (the channel being watched), "r" fields the right side.
 */
public class ChannelPkNotifyInfo {

    // ---- state of the PK ----
    /** 0 ended, 1 running. */
    public int state;
    /** Phase while running: 1 matching, 2 inviting, 3 invited, 4 started, 5 going, 6 punishing. */
    public int type;
    /** 0 ok; 1, 2, 3 failures shown with errDesc; 255 error. */
    public int result;
    public String errDesc = "";
    /** Seconds left in the current phase. */
    public int ltime;
    /** Server time, in microseconds. */
    public long now;
    /** Lengths of the phases, in seconds: pre-PK, PK, punishment. */
    public int ppDuration;
    public int pkDuration;
    public int pnDuration;
    /** 1 when the PK was started from the host's quick-play (simple version). */
    public int simpleVer;
    /** "1" while the lucky-zone PK still runs (the plug-in stays open at state 0). */
    public String pkstate = "";
    /** 1 friend PK, 2 random PK. */
    public int pk_type;
    /** Set locally when the anchor started an activity PK. */
    public boolean isActMode;
    /** The activity's growth multiplier, from the activity query. */
    public String actAdditionGrowth = "";

    // ---- modes ----
    /** 1 when the PK shows MVP seats. */
    public int mvpMode;
    /** 1 for a lucky-zone PK. */
    public int luckyZone;
    /** Rank version of the PK: 0 none, 1 stars, 2 growth. */
    public int divisionVer;
    /** Play mode: "1" answer, "2" sport, "3" grab bear, "4" atmosphere, empty for none. */
    public String funMode = "";
    /** The sport mode's winning ticket count. */
    public String funWinTicket = "";

    // ---- the two channels ----
    public long luid;
    public long ruid;
    public long ltopcid;
    public long lsubcid;
    public long rtopcid;
    public long rsubcid;
    /** Live status of each channel. */
    public int lstatus;
    public int rstatus;
    public String rnick = "";
    /** Scores (votes). */
    public int lnum;
    public int rnum;

    // ---- invitation ----
    public long iv_uid;
    public String iv_name = "";
    public String iv_head_url = "";
    public int iv_left_sec;

    // ---- look ----
    public String pkBarBgUrl = "";
    public String pkLogoUrl = "";
    public String pkAnchorTitleBg = "";
    public String pkAudienceTitleBg = "";
    public String lMobCoolPKUrl = "";
    public String rMobCoolPKUrl = "";
    public int lEffectV2;
    public int rEffectV2;

    // ---- marquee ----
    public String broadcastCont = "";
    public int broadcastPri;
    public int broadcastShowSec;
    public int broadcastType;

    // ---- rank ----
    public int lDivision = -1;
    public int lPhase = -1;
    public int rDivision = -1;
    public int rPhase = -1;
    public int lStarNum;
    /** Rank result effect of version 1 and version 2. */
    public int effectType;
    public int effectTypeV2;
    public int minTicketForStar;
    public long lgrowthValue;
    public String showWinStar;
    public String lwinStreak = "";
    public String lwinStyle = "";
    public String lHStar = "";
    public String rwinStreak = "";
    public String rwinStyle = "";
    public String rHStar = "";

    // ---- revenge ----
    /** 1 the left side takes revenge, 2 the right side; 0 not a revenge PK. */
    public int avgMod;
    /** 1 left won, 2 right won, 3 draw. */
    public int avgRes;
    /** Stage of the revenge flow after the PK. */
    public int avgNotify;
    public int challengeNotify;
    public int isRespond;
    /** Combat value of the revenge call so far, and the value recommended to win. */
    public long curCombatValue;
    public long recCombatValue;
    /** The revenge challenge's minimum average ticket count and net win percent. */
    public long avgMinTicket;
    public int netWinPercent;
    public int acceptAvgLTime;
    public int payBWLTime;
    public int payBWNum;
    public int maxBWNum;
    public int wQuitNum;
    public int wAcceptNum;
    public int giveUpCount;

    // ---- eggs and blood bag ----
    public int eggsType;
    public int eggStatus;
    public String eggsTagCont = "";
    public int eTagLTime;
    public int eTagMaxTime;
    public float extraBagLNum;
    public float extraBagRNum;
    public long extraBagOwUid;
    /** Base64 of the owner's nick. */
    public String extraBagOwner = "";
    public int extraBagWinSide;
    public int extrabagAddPercent;
    public int extrabagNotify;
    public int extraBagPKLTime;
    public int extraBagPKMaxTime;
    public int extraBagRelLTime;
    public int extraBagRelMaxTime;
    public boolean isPushScreen;
    public float scrRatioConstraint;

    // ---- first blood ----
    public long firstBloodLeftTime;
    public String firstBloodWinner;
    public String firstBloodWinSide;
    public String firstBloodArUrl;
    public String firstBloodAddRate = "";

    // ---- MVP and lucky zone ----
    public List<PkMvpSeatRankItem> leftList = new ArrayList<>();
    public List<PkMvpSeatRankItem> rightList = new ArrayList<>();
    public List<PkMvpSeatRankItem> lseats = new ArrayList<>();
    public List<PkMvpSeatRankItem> rseats = new ArrayList<>();
    /** "1" left won, "2" right won, "0" not decided. */
    public String pkWin = "0";
    /** All-kill: 1 left, 2 right, -1 none. */
    public int ace = -1;
    public String title = "";
    public int phase;
    public int totalPhase;
    public int pkRes;
    public int rbye;
    public int sanction;

    // ---- atmosphere ----
    public String atmosEggState;
    public String atmosEggPlayAR;
    public String atmosEggResUrl;
    public String atmosEggTitle;
    public String atmosEggIcon;
    public String atmosEggLen;
    public String atmosEggRatioL;
    public String atmosEggRatioR;
}
