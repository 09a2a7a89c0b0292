/*
 * Makes the small coloured dot that marks a user's online status.
 */
package com.CyriNix.main.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.CyriNix.common.CommonAppContext;
import com.CyriNix.main.R;

public class MainIconUtil {

    /**
     * 在线状态的圆点：1 在线（绿），2 忙碌（橙），其余 离线（灰）
     */
    public static Drawable getOnLineColor(int onLineStatus) {
        int colorRes;
        if (onLineStatus == 1) {
            colorRes = R.color.mainui_online;
        } else if (onLineStatus == 2) {
            colorRes = R.color.mainui_busy;
        } else {
            colorRes = R.color.mainui_offline;
        }
        // A new drawable is made on each call, so every view gets its own dot; no size is set, so
        // the dot takes whatever bounds it is given.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The colour is resolved through the application context.
        drawable.setColor(ContextCompat.getColor(CommonAppContext.sInstance, colorRes));
        return drawable;
    }
}
