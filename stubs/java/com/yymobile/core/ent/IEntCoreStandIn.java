// Stand-in for the host app's ent channel as HostServices hands it out (CoreFactory.getEntCore()):
// every instance goes through the one EntTransport, so cores and CoreFactory users share it.
package com.yymobile.core.ent;

import com.yymobile.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

public class IEntCoreStandIn implements IEntCore {

    @Override
    public <T extends IEntProtocol> Flowable<T> sendAsFlowable(Class<T> rspClass, IEntProtocol req) {
        return EntTransport.get().sendAsFlowable(rspClass, req);
    }

    @Override
    public <T extends IEntProtocol> Flowable<T> registerBroadcast(Class<T> cls) {
        return EntTransport.get().registerBroadcast(cls);
    }
}
