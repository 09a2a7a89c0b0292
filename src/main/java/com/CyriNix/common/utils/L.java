/*
 * Writes error-level log lines, under the tag "log" when no tag is given.
 */
package com.CyriNix.common.utils;

import android.util.Log;

public class L {
    private static final String TAG = "log";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
