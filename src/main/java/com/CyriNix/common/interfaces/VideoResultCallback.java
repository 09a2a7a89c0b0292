/*
 * Reports what came of recording or picking a video file.
 */
package com.CyriNix.common.interfaces;

import java.io.File;

public interface VideoResultCallback {
    void onSuccess(File file);

    void onFailure();
}
