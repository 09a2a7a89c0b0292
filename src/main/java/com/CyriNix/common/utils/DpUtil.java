/*
 * Converts dp to pixels with the application's display density, rounding half up: 10dp at density
 * 2.75 gives 27.5 + 0.5, so 28.
 */
package com.CyriNix.common.utils;

import com.CyriNix.common.CommonAppContext;

public class DpUtil {

    public static int dp2px(int dpVal) {
        float scale = CommonAppContext.sInstance.getResources().getDisplayMetrics().density;
        return (int) (scale * dpVal + 0.5f);
    }
}
