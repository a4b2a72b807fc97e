// Stand-in for the host app's start-up: one step a plug-in adds to the host's start-up.
package com.yy.mobile.start;

public interface InitStep {
    String getDescription();

    /** The class name of the plug-in that added the step. */
    String getPluginDomain();

    void doAction();
}
