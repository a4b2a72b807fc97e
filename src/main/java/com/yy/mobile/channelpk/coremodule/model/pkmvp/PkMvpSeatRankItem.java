package com.yy.mobile.channelpk.coremodule.model.pkmvp;

import com.yy.mobile.bizmodel.login.LoginUtil;

import java.util.Objects;

/**
 * A seat of the MVP or lucky-zone seat row: one of the top contributors of a side. A seat with
 * uid 0 is empty.
 */
public class PkMvpSeatRankItem {
    public long uid;
    /** 1 for the first seat. */
    public int rank;
    public String headImageUrl;
    /** The seat belongs to the side of the channel being watched. */
    public boolean isOurTeam;
    /** The seat's side lost the PK. */
    public boolean isFailed;
    /** The seat holds the MVP of the PK. */
    public boolean isMvp;
    /** Lucky zone: the seat holds the side's guardian. */
    public boolean isGuardian;
    /** Lucky zone: the seat is shown with the special (highlighted) background. */
    public boolean isSpecial;
    /** The user's guard level, 0 for none. */
    public int guardianType;

    public int rankNum() {
        return rank;
    }

    public boolean isOurTeam() {
        return isOurTeam;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public boolean isMvp() {
        return isMvp;
    }

    public boolean isFirstRank() {
        return rank == 1;
    }

    /** The seat holds the logged-in user. */
    public boolean isMyself() {
        return uid != 0 && uid == LoginUtil.getUid();
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PkMvpSeatRankItem)) {
            return false;
        }
        PkMvpSeatRankItem that = (PkMvpSeatRankItem) o;
        return uid == that.uid && rank == that.rank && isOurTeam == that.isOurTeam
                && isFailed == that.isFailed && isMvp == that.isMvp
                && isGuardian == that.isGuardian && isSpecial == that.isSpecial
                && guardianType == that.guardianType
                && Objects.equals(headImageUrl, that.headImageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, rank, headImageUrl, isOurTeam, isFailed, isMvp, isGuardian,
                isSpecial, guardianType);
    }

    @Override
    public String toString() {
        return "PkMvpSeatRankItem{uid=" + uid + ", rank=" + rank + ", isOurTeam=" + isOurTeam
                + ", isFailed=" + isFailed + ", isMvp=" + isMvp + "}";
    }
}
