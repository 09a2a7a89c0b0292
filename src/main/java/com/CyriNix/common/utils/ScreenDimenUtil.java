/*
 * Reads screen metrics from the application's resources: the display width in pixels and the
 * status bar height.
 */
package com.CyriNix.common.utils;

import android.content.res.Resources;

import com.CyriNix.common.CommonAppContext;

public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenDimenUtil();
        }
        return sInstance;
    }

    /**
     * Width of the current display metrics, so it changes with orientation.
     */
    public int getScreenWdith() {
        return CommonAppContext.sInstance.getResources().getDisplayMetrics().widthPixels;
    }

    public int getStatusBarHeight() {
        Resources res = CommonAppContext.sInstance.getResources();
        // Looks up the framework's status_bar_height dimen by name; when the lookup finds nothing,
        // getIdentifier returns 0 and the method returns 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
