/*
 * Adapts PictureSelector's image-loading calls to Glide: each method starts a Glide request bound
 * to the given Context's lifecycle and loads into the ImageView. One shared instance serves all
 * callers, and pauseRequests and resumeRequests act on that same context's requests.
 */
package com.CyriNix.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.CyriNix.common.R;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector's image engine, on Glide.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine sInstance;

    /**
     * The constructor is private, so this lazily created instance is the only way to get an
     * engine.
     */
    public static GlideEngine createGlideEngine() {
        if (sInstance == null) {
            sInstance = new GlideEngine();
        }
        return sInstance;
    }

    private GlideEngine() {
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // override caps the decoded size at maxWidth by maxHeight, so large pictures are not
        // decoded at full resolution.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Covers decode as bitmaps at 180 by 180, cropped to fill, with the placeholder drawable
        // shown until the load completes.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop()
                .placeholder(R.drawable.common_img_placeholder).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells use the same pattern at 200 by 200.
        Glide.with(context).load(url).override(200, 200).centerCrop()
                .placeholder(R.drawable.common_img_placeholder).into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Holds back every request of this context's RequestManager until resumeRequests is called
        // for the same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
