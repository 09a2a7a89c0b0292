/*
 * Keeps one lazily created instance whose finishAllActivity finishes every activity held in
 * ActivityConList that is not already finishing, then empties that shared list.
 */
package com.CyriNix.main.activity;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityUtil {

    private static ActivityUtil sInstance;

    public static ActivityUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityUtil();
        }
        return sInstance;
    }

    /**
     * finishes every open activity
     */
    public void finishAllActivity() {
        // Iterates over a copy so that changes to the shared list cannot disturb the loop.
        for (Activity activity : new ArrayList<>(ActivityConList.sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here so the list is empty at once, without waiting for each finished activity to
        // remove itself.
        ActivityConList.sActivities.clear();
    }
}
