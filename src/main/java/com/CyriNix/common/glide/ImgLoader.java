/*
 * Sends a URL or a file through Glide into an ImageView, tied to the given context, showing a
 * placeholder while the image loads.
 */
package com.CyriNix.common.glide;

import android.content.Context;
import android.widget.ImageView;

import com.CyriNix.common.R;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads images (URL or local path, null allowed) with Glide.
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.common_img_placeholder).into(imageView);
    }

    public static void display(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).placeholder(R.drawable.common_img_placeholder).into(imageView);
    }

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        // Avatars also fall back to their placeholder when the load fails; the other two methods
        // set no error image.
        Glide.with(context).load(url).placeholder(R.drawable.common_avatar_placeholder)
                .error(R.drawable.common_avatar_placeholder).into(imageView);
    }
}
