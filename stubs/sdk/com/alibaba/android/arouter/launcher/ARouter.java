// Stand-in for ARouter (com.alibaba.android.arouter.launcher.ARouter): the served arouter-api finds no routes under
// Robolectric (no annotation processor, no dex scan), so this keeps a route table from path to activity class name
// and starts the activity with the extras given.
package com.alibaba.android.arouter.launcher;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {

    private static final ARouter sInstance = new ARouter();
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/main/UserHomeActivity", "com.CyriNix.main.activity.UserHomeActivity");
    }

    public static ARouter getInstance() {
        return sInstance;
    }

    public Postcard build(String path) {
        return new Postcard(path, ROUTES.get(path));
    }

    /**
     * the context navigation() starts the activity from
     */
    public static Application getApplication() {
        return android.app.ActivityThread.currentApplication();
    }
}
