package com.yy.mobile.channelpk.ui.manager.model;

/**
 * Holds only the log tag shared by implementers.
 */
public interface IModelFactory {
    String TAG = "[11-欢乐斗-IModelFactory]";
}
