package com.yy.mobile.channelpk.coremodule.core;

import com.yy.mobile.channelpk.coremodule.model.grabbear.PkGrabBearProtocol;
import com.yymobile.core.IBaseCore;

/**
 * 抓熊核心: while registered, keeps the last grab-bear broadcast so a module that mounts later
 * starts from it.
 */
public interface IPkBearCore extends IBaseCore {

    /** The last broadcast received while registered, or null. */
    PkGrabBearProtocol.GrabBearBroadCast getGrabBearInfo();

    void registPkBearInfo();

    /** Drops the subscription and the kept broadcast; harmless when not registered. */
    void unRegistPkBearInfo();
}
