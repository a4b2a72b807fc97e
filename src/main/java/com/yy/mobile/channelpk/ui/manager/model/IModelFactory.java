package com.yy.mobile.channelpk.ui.manager.model;

/**
 * Holds only the log tag shared by implementers.
 */
public interface IModelFactory {
    String TAG = "[11-欢乐斗-IModelFactory]";

    /**
     * Re-reads the current mode and posts its event only when the mode changed.
     */
    void onModelChange();

    /**
     * Posts the current mode's event even when it did not change.
     */
    void onModelChangeNow();
}
