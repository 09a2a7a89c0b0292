package com.CyriNix.common.utils;

import androidx.fragment.app.FragmentActivity;

import com.CyriNix.common.interfaces.CommonCallback;

/**
 * Shows the tip, then asks for the permissions; callback(true) only when all of them are granted.
 */
public class PermissionUtil {

    public static void requestWithTip(FragmentActivity activity, CommonCallback<Boolean> callback, String tip, String... permissions) {
        new ProcessResultUtil(activity).requestPermissionsWithTip(permissions, tip, callback);
    }
}
