/*
 * Reports what came of taking or picking an image, with a hook that fires before the camera opens.
 */
package com.CyriNix.common.interfaces;

import java.io.File;

public interface ImageResultCallback {
    //启动相机之前
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
