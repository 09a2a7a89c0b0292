/*
 * Draws a view into a new ARGB bitmap of its current size. Saves a bitmap through the MediaStore
 * image table under a name built from the current time.
 */
package com.CyriNix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

/**
 * Renders a view to a bitmap and saves a bitmap into the pictures album.
 */
public class BitmapUtil {

    private static BitmapUtil sInstance;

    public static BitmapUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapUtil();
        }
        return sInstance;
    }

    public Bitmap getViewBitmap(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // yields a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void saveBitmapToAlbum(Context context, Bitmap bitmap) {
        // The title is "IMG_" followed by the current milliseconds, and no description is given.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), null);
    }
}
