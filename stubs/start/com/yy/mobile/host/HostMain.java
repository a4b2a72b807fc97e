// Stand-in for the host app: the start example. It loads the plug-in into a live room under
// Robolectric and sends the plug-in centre's intents that its arguments name:
//   <task id> <action[,action...]> <anchor|audience>
// task ids 104 (channel PK), 125 (lucky zone), 101 (gift PK), 154 (race game); actions start,
// join (not positive), random, view (PK_VIEW_LIVE with the parent view), payload, close, stopgift.
package com.yy.mobile.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostMain {

    private static String[] args = {"104", "view,start", "anchor"};

    public static void main(String[] argv) {
        if (argv.length == 3) {
            // The test runs in Robolectric's own class loader, with its own copy of this class.
            System.setProperty("host.args", String.join(" ", argv));
        }
        Result result = JUnitCore.runClasses(HostMain.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (System.getProperty("host.args") != null) {
            args = System.getProperty("host.args").split(" ");
        }
        long taskId = Long.parseLong(args[0]);
        // The room's downloads (heads, effects) go to a local web; the run ends with the process.
        new Host.Web();
        Host host = Host.open("anchor".equals(args[2]));
        for (String action : args[1].split(",")) {
            System.out.println("== host: " + action + " task " + taskId);
            host.send(taskId, action);
            host.idle(5);
        }
        System.out.println(host.report());
        File png = new File("target/host-" + taskId + "-" + args[1].replace(',', '-') + "-" + args[2] + ".png");
        host.screenshot(png);
        System.out.println("screenshot: " + png.getPath());
    }
}
