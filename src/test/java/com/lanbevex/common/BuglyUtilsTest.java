/*
 * Checks that BuglyUtils turns Unity's JSON and plain arguments into CrashReport calls, reading
 * the results back from the SDK's getters or, where there is no getter, from the SDK's log lines.
 */
package com.lanbevex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.GameBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Bugly keeps static state and threads for the whole JVM, so each test stands on its own values. */
@RunWith(RobolectricTestRunner.class)
public class BuglyUtilsTest {
    private Context context;

    @Before
    public void startTheGameAndBugly() {
        // Uploads go to port 9 on the loopback address, so no report leaves the test machine.
        CrashReport.setServerUrl("http://127.0.0.1:9/bugly");
        context = Robolectric.setupActivity(GameBaseActivity.class);
        BuglyUtils.Init("{\"AppId\":\"test-app\",\"AppChannel\":\"test-channel\",\"isDebug\":1}");
    }

    /**
     * SDK lines can arrive late, so this polls Robolectric's log up to 100 times, 100 ms apart
     * (about ten seconds), for a CrashReport line that holds the text.
     */
    private static boolean sdkLogged(String text) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            if (ShadowLog.getLogs().stream().anyMatch(item -> item.tag.startsWith("CrashReport") && item.msg.contains(text))) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void initHandsTheAppIdAndChannelToTheSdkOnlyWithAnAppId() throws Exception {
        assertEquals("test-app", CrashReport.getAppID());
        assertEquals("test-channel", CrashReport.getAppChannel());
        // Without an AppId, Init leaves the channel as it was.
        BuglyUtils.Init("{\"AppChannel\":\"no-app-id\"}");
        assertEquals("test-channel", CrashReport.getAppChannel());
        // Text that is not JSON does not throw out of Init; the parse failure shows up as a
        // CrashReport log line.
        BuglyUtils.Init("not json");
        assertTrue(sdkLogged("JSONException: Value not of type java.lang.String cannot be converted to JSONObject"));
    }

    @Test
    public void userIdAndUserDataReadBack() throws Exception {
        BuglyUtils.setUserId("player-7");
        assertEquals("player-7", CrashReport.getUserId());
        BuglyUtils.putUserData("{\"userkey\":\"server\",\"uservalue\":\"7\"}");
        assertEquals("7", CrashReport.getUserData(context, "server"));
        // A missing uservalue still reaches the SDK, which logs the key with nothing after the
        // dash.
        BuglyUtils.putUserData("{\"userkey\":\"guild\"}");
        assertTrue(sdkLogged("set user data: guild - "));
    }

    @Test
    public void buglylogAndPostExceptionReachTheSdk() throws Exception {
        // Six levels, 0 to 5, go in, but only five lines come out, VERBOSE to ERROR in order, so
        // one level writes no line.
        for (int level = 0; level <= 5; level++) {
            BuglyUtils.buglylog(level, "bugly-test", "line " + level);
        }
        List<Integer> types = ShadowLog.getLogsForTag("bugly-test").stream().map(item -> item.type).collect(Collectors.toList());
        assertEquals(List.of(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR), types);
        BuglyUtils.postException("NullReference", "no hero", "Hero.Update");
        assertTrue(sdkLogged("no hero\nHero.Update"));
        BuglyUtils.postException("{\"errorType\":\"Timeout\",\"Stack\":\"Net.Poll\"}");
        // Here the JSON has no message, so errorType, an empty message and Stack joined by
        // newlines give two newlines in a row.
        assertTrue(sdkLogged("Timeout\n\nNet.Poll"));
    }
}
