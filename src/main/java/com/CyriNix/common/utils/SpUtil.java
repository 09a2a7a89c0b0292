/*
 * Wraps the application's private SharedPreferences file named "SharedPreferences" in a shared
 * instance for reading and writing string and boolean values.
 */
package com.CyriNix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.CyriNix.common.CommonAppContext;

/**
 * App preferences.
 */
public class SpUtil {

    private static SpUtil sInstance;
    /**
     * Remembers which application context the instance was built with, so getInstance can tell
     * when that context has been replaced.
     */
    private final Context mContext = CommonAppContext.sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = CommonAppContext.sInstance.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        // A new instance is built when none exists or when CommonAppContext.sInstance is no longer
        // the context captured at construction.
        if (sInstance == null || sInstance.mContext != CommonAppContext.sInstance) {
            sInstance = new SpUtil();
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting errors.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key, String def) {
        return mSharedPreferences.getString(key, def);
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        // A key that was never stored reads as false.
        return mSharedPreferences.getBoolean(key, false);
    }
}
