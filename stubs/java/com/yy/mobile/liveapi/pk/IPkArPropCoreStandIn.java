// Stand-in for the host app: the PK AR prop core (AR props are not drawn here).
package com.yy.mobile.liveapi.pk;

public class IPkArPropCoreStandIn implements IPkArPropCore {
    @Override
    public void setCurSession(String sessionId) {
    }
}
