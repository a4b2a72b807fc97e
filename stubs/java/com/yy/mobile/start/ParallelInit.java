// Stand-in for the host app's start-up: the steps plug-ins add, run when the host is ready.
package com.yy.mobile.start;

import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

public final class ParallelInit {

    public static final ParallelInit INSTANCE = new ParallelInit();

    private final List<InitStep> steps = new ArrayList<>();

    private ParallelInit() {
    }

    public synchronized void addStep(InitStep step) {
        steps.add(step);
    }

    /** The host's call: runs the steps added so far, in order, on this thread, and forgets them. */
    public void runSteps() {
        List<InitStep> pending;
        synchronized (this) {
            pending = new ArrayList<>(steps);
            steps.clear();
        }
        for (InitStep step : pending) {
            MLog.info("ParallelInit", "run step %s of %s", step.getDescription(), step.getPluginDomain());
            step.doAction();
        }
    }
}
