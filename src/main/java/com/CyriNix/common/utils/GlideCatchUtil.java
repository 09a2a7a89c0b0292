/*
 * Reports and clears the disk and memory image cache Glide keeps for the application. getCacheSize
 * walks Glide's photo cache directory, sums the sizes of the files in it and formats the total.
 * clearImageAllCache empties memory at once and deletes the disk cache on a new thread.
 */
package com.CyriNix.common.utils;

import com.CyriNix.common.CommonAppContext;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's image cache.
 */
public class GlideCatchUtil {

    private static GlideCatchUtil sInstance;

    /**
     * Created lazily on first call; the instance keeps no state, so every caller shares one.
     */
    public static GlideCatchUtil getInstance() {
        if (sInstance == null) {
            sInstance = new GlideCatchUtil();
        }
        return sInstance;
    }

    private File getCacheDir() {
        return Glide.getPhotoCacheDir(CommonAppContext.sInstance);
    }

    public String getCacheSize() {
        // An absent or empty cache directory sums to 0 and prints as "0B".
        return formatSize(getFolderSize(getCacheDir()));
    }

    /**
     * Memory cache on the main thread, disk cache on a worker thread.
     */
    public void clearImageAllCache() {
        Glide.get(CommonAppContext.sInstance).clearMemory();
        // Glide asserts that clearDiskCache runs off the main thread and clearMemory on it, which
        // is why the two calls are split this way.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(CommonAppContext.sInstance).clearDiskCache();
            }
        }).start();
    }

    /**
     * Sums file lengths recursively; null or missing paths count 0, and a directory whose
     * listFiles returns null counts 0.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Example: 1536 bytes gives "1.50KB" and 3145728 gives "3.00MB"; Locale.US keeps the decimal
     * point a dot whatever the device locale is.
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }
}
