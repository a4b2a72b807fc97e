// Stand-in for the host app: the PK AR prop core, keeping the session it is given.
package com.yy.mobile.liveapi.pk;

public class IPkArPropCoreStandIn implements IPkArPropCore {
    public volatile String curSession;

    @Override
    public void setCurSession(String sessionId) {
        curSession = sessionId;
    }
}
