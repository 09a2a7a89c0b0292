/*
 * Application whose onCreate publishes it as sInstance, sets the video and gif folders under
 * internal storage, and sets the server host from resources before any activity starts.
 */
package com.CyriNix.common;

import android.app.Application;

public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CommonAppConfig.VIDEO_PATH = getFilesDir().getAbsolutePath() + "/video/";
        CommonAppConfig.GIF_PATH = getFilesDir().getAbsolutePath() + "/gif/";
        CommonAppConfig.setHost(getString(R.string.host));
    }

    public static CommonAppContext getInstance() {
        return sInstance;
    }
}
