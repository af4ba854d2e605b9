package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

/**
 * Replacement for the notch-screen library's types that the activities use.
 */
public interface INotchScreen {
    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
