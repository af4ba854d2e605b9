/*
 * Bridges the Unity side to the crash-report library: each static method either forwards its
 * arguments directly or parses a JSON string, reads optional keys and passes the values on.
 * Integer flags count as true only when they equal 1. Every method that needs a context takes it
 * from UnityPlayer.currentActivity. A JSON parse or type error is itself reported through
 * postCatchedException and printed, so a bad payload does not throw back to the caller. Init is
 * the only method that calls initCrashReport, and it does so only when "AppId" is present.
 */
package com.lanbevex.common;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class BuglyUtils {
    /**
     * Builds the strategy from whichever optional keys are present; for example
     * {"AppId":"x","isDebug":1,"AppReportDelay":5000} sets a delay of 5000 and initialises in
     * debug mode, while a payload without "AppId" builds the strategy and then drops it.
     */
    public static void Init(String param) {
        Activity activity = UnityPlayer.currentActivity;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
        try {
            JSONObject json = new JSONObject(param);
            if (json.has("AppChannel")) {
                strategy.setAppChannel(json.getString("AppChannel"));
            }
            if (json.has("EnableCatchAnrTrace")) {
                // Any value other than 1, such as 0 or 2, turns the option off.
                strategy.setEnableCatchAnrTrace(json.getInt("EnableCatchAnrTrace") == 1);
            }
            if (json.has("EnableRecordAnrMainStack")) {
                strategy.setEnableRecordAnrMainStack(json.getInt("EnableRecordAnrMainStack") == 1);
            }
            if (json.has("AppReportDelay")) {
                strategy.setAppReportDelay(json.getInt("AppReportDelay"));
            }
            // The device model always comes from Build.MODEL and cannot be overridden by the JSON.
            strategy.setDeviceModel(Build.MODEL);
            if (json.has("AppId")) {
                // The has() check runs first so that getInt is never called on a missing key; a
                // missing "isDebug" means false.
                boolean isDebug = json.has("isDebug") && 1 == json.getInt("isDebug");

                CrashReport.initCrashReport(activity.getApplicationContext(), json.getString("AppId"), isDebug, strategy);
            }
        } catch (JSONException e) {
            // "AppId" is read last, so a failure on any earlier key (for example
            // "AppReportDelay":"soon") means initCrashReport is never reached.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    public static void testJavaCrash() {
        CrashReport.testJavaCrash();
    }

    public static void setUserId(String UserId) {
        CrashReport.setUserId(UserId);
    }

    public static void setDeviceId(String DeviceId) {
        CrashReport.setDeviceId(UnityPlayer.currentActivity, DeviceId);
    }

    public static void setAllThreadStackEnable(String param) {
        Activity activity = UnityPlayer.currentActivity;

        try {
            JSONObject json = new JSONObject(param);
            // Both keys are required, and a payload holding only one of them changes nothing.
            if (json.has("crashEnable") && json.has("anrEnable")) {
                CrashReport.setAllThreadStackEnable(activity, json.getInt("crashEnable") == 1, json.getInt("anrEnable") == 1);
            }
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    public static void putUserData(String param) {
        Activity activity = UnityPlayer.currentActivity;

        try {
            JSONObject json = new JSONObject(param);
            // Missing keys default to empty strings, so putUserData is still called even when both
            // keys are absent.
            String key = "";
            if (json.has("userkey")) {
                key = json.getString("userkey");
            }

            String value = "";
            if (json.has("uservalue")) {
                value = json.getString("uservalue");
            }

            CrashReport.putUserData(activity, key, value);
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    public static void setIsDevelopmentDevice() {
        CrashReport.setIsDevelopmentDevice(UnityPlayer.currentActivity, true);
    }

    public static void setbuglylogCache(int level) {
        BuglyLog.setCache(level);
    }

    public static void buglylog(int level, String tag, String param) {
        // Levels 0 to 4 map to verbose, debug, info, warn and error; any other level is dropped
        // without logging.
        switch (level) {
            case 0:
                BuglyLog.v(tag, param);
                break;
            case 1:
                BuglyLog.d(tag, param);
                break;
            case 2:
                BuglyLog.i(tag, param);
                break;
            case 3:
                BuglyLog.w(tag, param);
                break;
            case 4:
                BuglyLog.e(tag, param);
                break;
        }
    }

    /**
     * The arguments are passed through in order: the error's type, its message and its stack.
     */
    public static void postException(String errorType, String errorMsg, String stack) {
        Log.e("lylx", "errorType=" + errorType + "       errorMsg=" + errorMsg + "     Stack=" + stack);
        // Both postException overloads pass the same id, 4.
        final int EXCEPTION_ID = 4;
        //exception type and message
        CrashReport.postException(EXCEPTION_ID, errorType, errorMsg, stack, null);
    }

    /**
     * JSON form of the overload above, which reads "errorType", "errorMsg" and "Stack" (capital
     * S). Any missing key is sent as an empty string.
     */
    public static void postException(String param) {
        Log.e("lylx", "postException = " + param);
        try {
            JSONObject json = new JSONObject(param);
            String errorType = "";
            if (json.has("errorType")) {
                errorType = json.getString("errorType");
            }
            String errorMsg = "";
            if (json.has("errorMsg")) {
                errorMsg = json.getString("errorMsg");
            }
            String Stack = "";
            if (json.has("Stack")) {
                Stack = json.getString("Stack");
            }

            final int EXCEPTION_ID = 4;
            CrashReport.postException(EXCEPTION_ID, errorType, errorMsg, Stack, null);
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }
}
