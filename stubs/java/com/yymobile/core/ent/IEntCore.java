// Stand-in for the host app's SDK: the ent protocol channel that cores send requests through.
package com.yymobile.core.ent;

import com.yymobile.core.ent.protos.IEntProtocol;

import io.reactivex.Flowable;

public interface IEntCore {

    /** Sends req and emits the first message of rspClass that arrives after it, then completes. */
    <T extends IEntProtocol> Flowable<T> sendAsFlowable(Class<T> rspClass, IEntProtocol req);

    /** Every incoming message of cls, for as long as the subscription lives. */
    <T extends IEntProtocol> Flowable<T> registerBroadcast(Class<T> cls);
}
