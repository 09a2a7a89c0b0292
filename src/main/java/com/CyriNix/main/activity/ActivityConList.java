package com.CyriNix.main.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities (AbsActivity adds itself in onCreate and removes itself in onDestroy).
 */
public class ActivityConList {

    static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }
}
