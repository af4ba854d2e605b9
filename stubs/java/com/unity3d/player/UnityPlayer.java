package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt here). It holds the current activity
 * and writes each message sent to Unity to the log under the tag "UnityPlayer".
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only logs, unlike Unity, which calls the named GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + " " + message);
    }
}
