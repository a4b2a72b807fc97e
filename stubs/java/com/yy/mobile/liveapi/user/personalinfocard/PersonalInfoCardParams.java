// Stand-in for the host app: parameters of the personal info card.
package com.yy.mobile.liveapi.user.personalinfocard;

public class PersonalInfoCardParams {
    /** The card's buttons. */
    public enum OrignBtn {
        LianMai
    }
}
