// Stand-in for the host app: the PK AR prop core.
package com.yy.mobile.liveapi.pk;

public interface IPkArPropCore {
    /** The PK session that AR props are sent in. */
    void setCurSession(String sessionId);
}
