package com.yy.mobile.channelpk.coremodule.model.grabbear;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A round of the grab-bear game: the cards on the table, both sides' hands and the round's state.
 */
public class PkGrabBearRoundInfo {

    /** A card in a side's hand. */
    public static class CardInfo {
        /** The card's value (bears). */
        public final int card;
        /** 2 when the card is face up. */
        public final int isShow;

        public CardInfo(int card, int isShow) {
            this.card = card;
            this.isShow = isShow;
        }

        public int isShow() {
            return isShow;
        }

        @Override
        public String toString() {
            return "CardInfo{card=" + card + ", isShow=" + isShow + "}";
        }
    }

    /** 1..3. */
    public final int roundIndex;
    /** 2 while the winner chooses a card. */
    public final int phase;
    /** 1 the winner took the card, 2 gave it up, 0 not chosen yet. */
    public final int winnerChosen;
    public final int selfGiftNum;
    public final int otherGiftNum;
    /** Cards left on the table. */
    public final int carNum;
    /** The value of the face-up card on the table. */
    public final int visibleCard;
    /** The value of the first card on the table (offered in the choose window). */
    public final int firstCardNumber;
    public final long remainingTime;
    public final long duration;
    /** The round's result for the receiving channel, or null while undecided. */
    public final PkGrabBearInfo.Result roundResult;
    public final List<CardInfo> selfCards;
    public final List<CardInfo> otherCards;

    public PkGrabBearRoundInfo(int roundIndex, int phase, int winnerChosen, int selfGiftNum,
                               int otherGiftNum, int carNum, int visibleCard, int firstCardNumber,
                               long remainingTime, long duration,
                               PkGrabBearInfo.Result roundResult, List<CardInfo> selfCards,
                               List<CardInfo> otherCards) {
        this.roundIndex = roundIndex;
        this.phase = phase;
        this.winnerChosen = winnerChosen;
        this.selfGiftNum = selfGiftNum;
        this.otherGiftNum = otherGiftNum;
        this.carNum = carNum;
        this.visibleCard = visibleCard;
        this.firstCardNumber = firstCardNumber;
        this.remainingTime = remainingTime;
        this.duration = duration;
        this.roundResult = roundResult;
        this.selfCards = selfCards;
        this.otherCards = otherCards;
    }

    static PkGrabBearRoundInfo parse(Map<String, String> round, List<Map<String, String>> self,
                                     List<Map<String, String>> other) {
        return new PkGrabBearRoundInfo(toInt(round, "roundIndex"), toInt(round, "phase"),
                toInt(round, "winnerChosen"), toInt(round, "selfGiftNum"),
                toInt(round, "otherGiftNum"), toInt(round, "carNum"), toInt(round, "visibleCard"),
                toInt(round, "firstCardNumber"), toLong(round, "remainingTime"),
                toLong(round, "duration"),
                PkGrabBearInfo.Result.fromCode(toInt(round, "roundResult")),
                cards(self), cards(other));
    }

    private static List<CardInfo> cards(List<Map<String, String>> maps) {
        List<CardInfo> list = new ArrayList<>();
        for (Map<String, String> m : maps) {
            list.add(new CardInfo(toInt(m, "card"), toInt(m, "isShow")));
        }
        return list;
    }

    private static int toInt(Map<String, String> map, String key) {
        return (int) toLong(map, key);
    }

    private static long toLong(Map<String, String> map, String key) {
        String value = map.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "PkGrabBearRoundInfo{roundIndex=" + roundIndex + ", phase=" + phase
                + ", winnerChosen=" + winnerChosen + ", carNum=" + carNum
                + ", visibleCard=" + visibleCard + ", roundResult=" + roundResult
                + ", selfCards=" + selfCards + ", otherCards=" + otherCards + "}";
    }
}
