// Stand-in for the host app: how far each of the four parkour anchors has run.
package com.yymobile.liveapi.parkour;

public class UsersMovingData {
    public int userA;
    public int userB;
    public int userC;
    public int userD;

    @Override
    public String toString() {
        return "UsersMovingData{" + userA + ", " + userB + ", " + userC + ", " + userD + "}";
    }
}
