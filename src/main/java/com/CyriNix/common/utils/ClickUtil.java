/*
 * Allows at most one click per 500 ms across all callers.
 */
package com.CyriNix.common.utils;

/**
 * Global double-tap guard.
 */
public class ClickUtil {

    private static long sLastClickTime;

    public static boolean canClick() {
        long now = System.currentTimeMillis();
        // A refused click leaves the timestamp as it was. For example, clicks at 0, 300 and 600 ms
        // give true, false, true.
        if (now - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
