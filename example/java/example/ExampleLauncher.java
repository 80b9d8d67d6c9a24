/*
 * Runs the activity's whole flow in one test and pumps the main looper by hand. The test passes on
 * the activity's finished flag alone. The SDK's log line for the reported event is only printed,
 * not asserted.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalrorex.core.api.def.GlobalDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import server.StandInServer;

/**
 * Runs ExampleGameActivity under Robolectric (mvn -Pexample test) against the stand-in server
 * started here: grants the permissions init asks for and lets the main looper and its clock run
 * until the example is done, 15 s at most.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void runExample() throws Exception {
        StandInServer server = StandInServer.start(0);
        // The server URL is set before the activity is built, because setup runs onCreate and with
        // it SDK init.
        System.setProperty("stubs.server", server.baseUrl());
        System.out.println("[launcher] stand-in server at " + server.baseUrl());
        try {
            ExampleGameActivity activity = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // This is null when init asked for no permissions, and then nothing is granted.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                System.out.println("[launcher] granting " + Arrays.toString(request.requestedPermissions));
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // 300 rounds of 50 ms give the 15 s limit. The loop also waits for the log answer, so
            // a run that finishes without reporting still takes the full 15 s.
            for (int i = 0; i < 300 && !(activity.finished && eventAnswer() != null); i++) {
                // The real sleep gives time to work off the main thread. idleFor then runs due
                // main-thread tasks and moves the looper clock forward by the same 50 ms.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // the SDK answers reportEvent only in its log
            System.out.println("[launcher] sdk log: " + eventAnswer());
            assertTrue("the example did not finish within 15 s", activity.finished);
        } finally {
            // The server is stopped even when the assert fails.
            server.stop();
        }
    }

    private static String eventAnswer() {
        // Returns the first message under the report tag that contains the event name, or null if
        // none has been logged yet.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GlobalDefine.TAG_FRONT + "CommReport")) {
            if (item.msg.contains(ExampleGameActivity.EVENT)) {
                return item.msg;
            }
        }
        return null;
    }
}
