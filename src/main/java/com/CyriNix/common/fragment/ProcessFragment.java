/*
 * Runs a permission request or an activity start for its caller and routes the answer to one
 * stored callback of each kind. Each callback is taken and cleared before it is called, so it
 * fires at most once. release() drops both callbacks, so answers that arrive later go nowhere.
 */
package com.CyriNix.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.CyriNix.common.CommonAppContext;
import com.CyriNix.common.interfaces.ActivityResultCallback;
import com.CyriNix.common.interfaces.CommonCallback;

/**
 * Headless fragment that runs permission requests and activity results for ProcessResultUtil.
 */
public class ProcessFragment extends Fragment {

    private static final int REQUEST_PERMISSION = 100;
    private static final int REQUEST_ACTIVITY = 101;
    private CommonCallback<Boolean> mPermissionCallback;
    private ActivityResultCallback mActivityResultCallback;

    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            // Checked against the application context, so the check does not need the fragment to
            // be attached.
            if (ContextCompat.checkSelfPermission(CommonAppContext.sInstance, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * callback(true) only when all are granted
     */
    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        // When every permission is already granted, the answer is true at once and no system
        // dialog is shown.
        if (checkPermissions(permissions)) {
            if (callback != null) {
                callback.callback(true);
            }
            return;
        }
        // Only one request waits at a time; a second call before the answer replaces the first
        // callback.
        mPermissionCallback = callback;
        requestPermissions(permissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION || mPermissionCallback == null) {
            return;
        }
        // There must be one result per permission and every result must be granted: with two
        // permissions asked and results GRANTED, DENIED the answer is false, and an empty result
        // array for a non-empty request is false too.
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        CommonCallback<Boolean> callback = mPermissionCallback;
        mPermissionCallback = null;
        callback.callback(granted);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mActivityResultCallback = callback;
        startActivityForResult(intent, REQUEST_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ACTIVITY || mActivityResultCallback == null) {
            return;
        }
        ActivityResultCallback callback = mActivityResultCallback;
        mActivityResultCallback = null;
        // Any result other than RESULT_OK, a cancel included, goes to onFailure.
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else {
            callback.onFailure();
        }
    }

    public void release() {
        mPermissionCallback = null;
        mActivityResultCallback = null;
    }
}
