// Stand-in for the host app: shows the personal info card.
package com.yy.mobile.liveapi.user;

import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardBuilder;

public interface PersonalInfoCardShowApi {
    void registerPersonalCardListener(PersonalInfoCardBuilder.PersonalCardListener listener);

    void unRegisterPersonalCardListener(PersonalInfoCardBuilder.PersonalCardListener listener);
}
