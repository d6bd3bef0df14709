/* Stand-in for the app's base library (com.wusy.wusylibrary), which is not served: the calls the app makes. */
package com.wusy.wusylibrary.util;

import android.os.SystemClock;

public class ButtonUtils {
    private static final long DELAY = 500;
    private static long lastClickTime = -DELAY;

    /**
     * False for a click that comes within DELAY ms of the last accepted one.
     */
    public static synchronized boolean noFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < DELAY) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
