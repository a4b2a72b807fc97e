package com.yy.mobile.channelpk.coremodule.model;

/**
 * A friend the anchor can invite to a PK (a row of the friend list or of a search).
 */
public class InviteFriendInfo {
    public long uid;
    public String name = "";
    /** Head picture url. */
    public String pic = "";
    /** 0 can be invited, 1 in a PK, 2 not live, 3 blocked. */
    public int status;
    /** 1 when the friend is a neighbour. */
    public int isNeighbor;
    /** The friend's rank. */
    public int division = -1;
    public int phase = -1;
    public int starNum;
    /** 1 when the rank is shown with the revenge art. */
    public int specialStyle;

    public InviteFriendInfo(long uid, String name, String pic, int status, int isNeighbor,
                            int division, int phase, int starNum, int specialStyle) {
        this.uid = uid;
        this.name = name;
        this.pic = pic;
        this.status = status;
        this.isNeighbor = isNeighbor;
        this.division = division;
        this.phase = phase;
        this.starNum = starNum;
        this.specialStyle = specialStyle;
    }

    @Override
    public String toString() {
        return "InviteFriendInfo{uid=" + uid + ", name=" + name + ", status=" + status + "}";
    }
}
