package com.yy.mobile.channelpk.coremodule.model.grabbear;

/**
 * The grab-bear game as one broadcast describes it, seen from the receiving channel ("self").
 */
public class PkGrabBearInfo {

    /** Outcome of a round or of the game for the receiving channel. */
    public enum Result {
        WIN, LOSE, DRAW;

        /** The result with this ordinal (how it travels in a Bundle). */
        public static Result valueOf(int ordinal) {
            return values()[ordinal];
        }

        /** The wire code: 1 win, 2 lose, 3 draw; anything else is no result (null). */
        static Result fromCode(int code) {
            switch (code) {
                case 1:
                    return WIN;
                case 2:
                    return LOSE;
                case 3:
                    return DRAW;
                default:
                    return null;
            }
        }
    }

    /** Orders the broadcasts: an older one is dropped. */
    public final long serverTime;
    /** -1 invalid, 0 preparing, 1..3 the rounds, 4 settled. */
    public final int round;
    /** The game's view is shown. */
    public final boolean isShow;
    /** The choose-card window to show; 0 none. */
    public final int popWin;
    public final String arEffectUrl;
    /** The game's result once settled, else null. */
    public final Result result;
    public final int selfCardSum;
    public final int otherCardSum;
    public final int bonus;
    /** The current round, or null when the broadcast has none. */
    public final PkGrabBearRoundInfo currentRound;

    public PkGrabBearInfo(long serverTime, int round, boolean isShow, int popWin,
                          String arEffectUrl, Result result, int selfCardSum, int otherCardSum,
                          int bonus, PkGrabBearRoundInfo currentRound) {
        this.serverTime = serverTime;
        this.round = round;
        this.isShow = isShow;
        this.popWin = popWin;
        this.arEffectUrl = arEffectUrl;
        this.result = result;
        this.selfCardSum = selfCardSum;
        this.otherCardSum = otherCardSum;
        this.bonus = bonus;
        this.currentRound = currentRound;
    }

    /** A round (1..3) is being played. */
    public boolean isInPkState() {
        return round >= 1 && round <= 3;
    }

    /** The broadcast asks for a choose-card window. */
    public boolean isPopWinValid() {
        return popWin > 0;
    }

    public static PkGrabBearInfo parse(PkGrabBearProtocol.GrabBearBroadCast broadCast) {
        PkGrabBearRoundInfo roundInfo = broadCast.getRoundInfo().isEmpty() ? null
                : PkGrabBearRoundInfo.parse(broadCast.getRoundInfo(), broadCast.getSelfCards(),
                broadCast.getOtherCards());
        return new PkGrabBearInfo(broadCast.getServerTime(), broadCast.getRound(),
                broadCast.isShow() == 1, broadCast.getPopWin(), broadCast.getArEffectUrl(),
                Result.fromCode(broadCast.getGameResult()), broadCast.getSelfCardSum(),
                broadCast.getOtherCardSum(), broadCast.getBonus(), roundInfo);
    }

    @Override
    public String toString() {
        return "PkGrabBearInfo{serverTime=" + serverTime + ", round=" + round + ", isShow=" + isShow
                + ", popWin=" + popWin + ", result=" + result + ", selfCardSum=" + selfCardSum
                + ", otherCardSum=" + otherCardSum + ", bonus=" + bonus
                + ", currentRound=" + currentRound + "}";
    }
}
