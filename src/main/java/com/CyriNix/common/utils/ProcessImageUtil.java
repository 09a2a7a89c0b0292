/*
 * Runs camera, album and video capture flows on top of the parent's permission and activity-result
 * helpers, and hands each outcome to the image or the video callback. Photos, crops and album
 * copies are written as timestamped files in an "image" folder under the app's external files
 * directory and shared with other apps through FileProvider URIs; videos go to
 * CommonAppConfig.VIDEO_PATH. Callbacks must be set before a flow starts, as results reach only a
 * callback set at that moment and are dropped when none is. release calls the parent's release
 * first, then clears both callbacks.
 */
package com.CyriNix.common.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.interfaces.ActivityResultCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.interfaces.ImageResultCallback;
import com.CyriNix.common.interfaces.VideoResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo (optionally cropped), picks one from the album or records a video, and reports the File.
 */
public class ProcessImageUtil extends ProcessResultUtil {

    private FragmentActivity mActivity;
    private ImageResultCallback mImageResultCallback;
    private VideoResultCallback mVideoResultCallback;

    public ProcessImageUtil(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        mImageResultCallback = callback;
    }

    /**
     * Receives the outcome of getVideoRecord only; image flows never call it.
     */
    public void setVideosultCallback(VideoResultCallback callback) {
        mVideoResultCallback = callback;
    }

    /**
     * Same as the camera flow with cropping turned on.
     */
    public void getImageByCamera() {
        getImageByCamera(true);
    }

    /**
     * @param crop crop the photo (square) after taking it, where the device offers a crop screen
     */
    public void getImageByCamera(final boolean crop) {
        // Camera permission is asked for first; a refusal reports an image failure without
        // launching any camera screen.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean granted) {
                if (!granted) {
                    imageFailure();
                    return;
                }
                if (mImageResultCallback != null) {
                    // Called only after permission is granted, right before the camera screen is
                    // launched.
                    mImageResultCallback.beforeCamera();
                }
                // The target file is chosen before launch because the camera app writes to it
                // through the URI; the returned data Intent is not read.
                final File file = newFile("camera", ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(file));
                // The grant flags let the camera app write to and read this app's FileProvider
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent data) {
                        if (crop) {
                            crop(file);
                        } else {
                            imageSuccess(file);
                        }
                    }

                    @Override
                    public void onFailure() {
                        imageFailure();
                    }
                });
            }
        });
    }

    /**
     * Asks for no permission: the picker hands back a content URI, which is copied into a local
     * file so the callback always receives a File.
     */
    public void getImageByAlumb() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // A missing result Intent, a missing URI or a failed copy all end in an image
                // failure.
                File file = data == null || data.getData() == null ? null : copyToFile(data.getData());
                if (file != null) {
                    imageSuccess(file);
                } else {
                    imageFailure();
                }
            }

            @Override
            public void onFailure() {
                imageFailure();
            }
        });
    }

    public void getVideoRecord() {
        // Recording needs both camera and microphone permission; refusing either counts as denied.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean granted) {
                if (!granted) {
                    videoFailure();
                    return;
                }
                File dir = new File(CommonAppConfig.VIDEO_PATH);
                // The result of mkdirs is not checked; an existing directory simply stays as it
                // is.
                dir.mkdirs();
                final File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(file));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent data) {
                        // Success requires that the recorder actually wrote bytes: a missing or
                        // empty file is reported as a failure even when the screen returned OK.
                        if (file.exists() && file.length() > 0) {
                            if (mVideoResultCallback != null) {
                                mVideoResultCallback.onSuccess(file);
                            }
                        } else {
                            videoFailure();
                        }
                    }

                    @Override
                    public void onFailure() {
                        videoFailure();
                    }
                });
            }
        });
    }

    /**
     * Asks the crop screen for a square 1:1 selection scaled to 400 by 400 pixels, written to a
     * new "crop" file.
     */
    private void crop(final File src) {
        final File out = newFile("crop", ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUri(src), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(out));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no installed app handles the crop action, the uncropped photo is reported as the
        // success result.
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            imageSuccess(src);
            return;
        }
        startActivityForResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // A crop screen that returns OK but writes nothing falls back to the original
                // photo.
                imageSuccess(out.exists() && out.length() > 0 ? out : src);
            }

            @Override
            public void onFailure() {
                // Cancelling the crop reports a failure even though the photo file exists.
                imageFailure();
            }
        });
    }

    /**
     * Names look like "camera_1700000000000.jpg": prefix, underscore, current milliseconds,
     * suffix.
     */
    private File newFile(String prefix, String suffix) {
        File dir = new File(mActivity.getExternalFilesDir(null), "image");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + suffix);
    }

    private Uri getUri(File file) {
        // The authority is the package name plus ".fileprovider"; FileProvider.getUriForFile
        // throws IllegalArgumentException when no provider with that authority covers the file's
        // path.
        return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
    }

    /**
     * Copies the stream in 8 KB chunks until read reports no more bytes; any exception, including
     * a null stream from openInputStream, returns null.
     */
    private File copyToFile(Uri uri) {
        File file = newFile("album", ".jpg");
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * These three helpers check for null so every flow can run with no callback set.
     */
    private void imageSuccess(File file) {
        if (mImageResultCallback != null) {
            mImageResultCallback.onSuccess(file);
        }
    }

    private void imageFailure() {
        if (mImageResultCallback != null) {
            mImageResultCallback.onFailure();
        }
    }

    private void videoFailure() {
        if (mVideoResultCallback != null) {
            mVideoResultCallback.onFailure();
        }
    }

    @Override
    public void release() {
        super.release();
        mImageResultCallback = null;
        mVideoResultCallback = null;
    }
}
