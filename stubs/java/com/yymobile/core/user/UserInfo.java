// Stand-in for the host app: a user's profile.
package com.yymobile.core.user;

public class UserInfo {
    /** Portrait URL, 100x100. */
    public String iconUrl_100_100;

    public UserInfo(String iconUrl_100_100) {
        this.iconUrl_100_100 = iconUrl_100_100;
    }
}
