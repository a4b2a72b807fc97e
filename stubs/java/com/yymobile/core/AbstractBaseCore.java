// Stand-in for the host app's SDK: base class of a core that talks over the ent protocol channel.
package com.yymobile.core;

import com.yymobile.core.ent.EntTransport;
import com.yymobile.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

/**
 * The constructor binds the core's events (onEventBind), as the host does when it creates a core.
 */
public abstract class AbstractBaseCore {

    public AbstractBaseCore() {
        onEventBind();
    }

    public void onEventBind() {
    }

    public void onEventUnBind() {
    }

    /** Sends req; the Flowable emits the first answer of rspClass and completes, or times out. */
    protected <T extends IEntProtocol> Flowable<T> sendEntRequest(Class<T> rspClass, IEntProtocol req) {
        return EntTransport.get().sendAsFlowable(rspClass, req);
    }

    /** Every broadcast of cls, until disposed. */
    protected <T extends IEntProtocol> Flowable<T> registerBroadcast(Class<T> cls) {
        return EntTransport.get().registerBroadcast(cls);
    }
}
