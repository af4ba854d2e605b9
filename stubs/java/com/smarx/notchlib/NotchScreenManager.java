/*
 * Window extends into short-edge cutouts from Android P; the callback reports no notch and null
 * rects below Q or without a cutout.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowManager;

/**
 * Small working replacement for the notch-screen library: lays the window out into the display
 * cutout and reports the cutout's bounding rects.
 */
public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }

    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        DisplayCutout cutout = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? null : activity.getWindowManager().getDefaultDisplay().getCutout();
        if (cutout != null) {
            info.notchRects = cutout.getBoundingRects();
            info.hasNotch = !info.notchRects.isEmpty();
        }
        callback.onResult(info);
    }
}
