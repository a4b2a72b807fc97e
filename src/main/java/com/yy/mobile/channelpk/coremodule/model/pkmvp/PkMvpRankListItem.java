package com.yy.mobile.channelpk.coremodule.model.pkmvp;

/**
 * A row of an MVP or lucky-zone contribution rank list.
 */
public class PkMvpRankListItem {
    private long uid;
    private int rank;
    private String headUrl;
    /** The user's nick; the lucky-zone list sends it Base64 encoded. */
    private String nick;
    private long score;
    /** The user's guard level, 0 for none. */
    private int guardianType;

    public PkMvpRankListItem(long uid, int rank, String headUrl, String nick, long score,
                             int guardianType) {
        this.uid = uid;
        this.rank = rank;
        this.headUrl = headUrl;
        this.nick = nick;
        this.score = score;
        this.guardianType = guardianType;
    }

    public long getUid() {
        return uid;
    }

    public int getRank() {
        return rank;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNick() {
        return nick;
    }

    public long getScore() {
        return score;
    }

    public int getGuardianType() {
        return guardianType;
    }

    @Override
    public String toString() {
        return "PkMvpRankListItem{uid=" + uid + ", rank=" + rank + ", nick=" + nick
                + ", score=" + score + ", guardianType=" + guardianType + "}";
    }
}
