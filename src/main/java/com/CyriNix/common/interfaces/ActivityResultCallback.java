package com.CyriNix.common.interfaces;

import android.content.Intent;

/**
 * One activity result: onSuccess for RESULT_OK, onFailure otherwise.
 */
public interface ActivityResultCallback {
    void onSuccess(Intent intent);

    void onFailure();
}
