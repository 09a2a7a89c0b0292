/*
 * Resolves a string resource through the application context, so no Activity is needed.
 */
package com.CyriNix.common.utils;

import com.CyriNix.common.CommonAppContext;

public class WordUtil {

    public static String getString(int res) {
        return CommonAppContext.sInstance.getString(res);
    }
}
