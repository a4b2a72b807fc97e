package com.yy.mobile.channelpk.coremodule.core;

import com.yymobile.core.IBaseCore;

/**
 * 欢乐运动核心: while a PK runs and the sport panel is not hidden, the server is asked to keep
 * the anchor's sport data shown (startAction); stopAction asks it to stop.
 */
public interface IPkSportCore extends IBaseCore {

    void init();

    /** The PK state of the last notify (1 running). */
    void setState(int state);

    void setIsHide(boolean hide);

    void startAction();

    void stopAction();

    void onClear();
}
