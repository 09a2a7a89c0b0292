/*
 * Gives a FragmentActivity a headless ProcessFragment that handles runtime-permission requests and
 * activity-for-result launches, and each public call hands off to that fragment. The constructor
 * creates and attaches the fragment, so it must run before any other call.
 * requestPermissionsWithTip checks the permissions first and shows an explanatory dialog only when
 * some are missing.
 */
package com.CyriNix.common.utils;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.CyriNix.common.R;
import com.CyriNix.common.fragment.ProcessFragment;
import com.CyriNix.common.interfaces.ActivityResultCallback;
import com.CyriNix.common.interfaces.CommonCallback;

public class ProcessResultUtil {
    private FragmentActivity activity;
    protected ProcessFragment mFragment;

    public ProcessResultUtil(FragmentActivity activity) {
        this.activity = activity;
        mFragment = new ProcessFragment();
        // The fragment is added with a tag and no container view, so it has no UI and only hosts
        // the request and result callbacks.
        activity.getSupportFragmentManager().beginTransaction().add(mFragment, "ProcessFragment").commit();
    }

    public void requestPermissionsWithTip(final String[] permissions, String tip, final CommonCallback<Boolean> commonCallback) {
        // When every permission is already granted, the callback gets true at once and no dialog
        // appears; a null callback is skipped.
        if (checkPermissions(permissions)) {
            if (commonCallback != null) {
                commonCallback.callback(true);
            }
        } else {
            DialogUitl.showSimpleDialog(activity, WordUtil.getString(R.string.dialog_tip), tip, true, new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    // The actual request starts only after the user confirms the tip dialog.
                    mFragment.requestPermissions(permissions, commonCallback);
                }
            });
        }
    }

    public void requestPermissions(String[] permissions, CommonCallback<Boolean> callback) {
        mFragment.requestPermissions(permissions, callback);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mFragment.startActivityForResult(intent, callback);
    }

    public boolean checkPermissions(String[] permissions) {
        return mFragment.checkPermissions(permissions);
    }

    public void release() {
        if (mFragment != null) {
            mFragment.release();
        }
    }
}
