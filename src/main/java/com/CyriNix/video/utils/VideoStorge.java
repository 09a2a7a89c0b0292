/*
 * Keeps a map of video data with string keys in a single lazily created instance. clear() empties
 * the map and keeps the instance.
 */
package com.CyriNix.video.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 本次会话的视频数据缓存
 */
public class VideoStorge {

    private static VideoStorge sInstance;
    /**
     * Values may be of any type, and clear() removes every entry at once.
     */
    private final Map<String, Object> mMap = new HashMap<>();

    private VideoStorge() {
    }

    public static VideoStorge getInstance() {
        // The instance is created on the first call only. Later calls return that same object.
        if (sInstance == null) {
            synchronized (VideoStorge.class) {
                if (sInstance == null) {
                    sInstance = new VideoStorge();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        mMap.clear();
    }
}
