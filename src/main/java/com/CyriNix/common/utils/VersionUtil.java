package com.CyriNix.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.CyriNix.common.CommonAppContext;
import com.CyriNix.common.R;

/**
 * The app's version name, the check against the server's version, and the update prompt for a web download page.
 */
public class VersionUtil {

    public static String getVersion() {
        try {
            Context context = CommonAppContext.sInstance;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when the server names no version or one not newer than the app's (dotted numbers compared part by part).
     */
    public static boolean isLatest(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return true;
        }
        String[] s = serverVersion.trim().split("\\.");
        String[] a = getVersion().split("\\.");
        for (int i = 0; i < Math.max(s.length, a.length); i++) {
            int sv = i < s.length ? toInt(s[i]) : 0;
            int av = i < a.length ? toInt(a[i]) : 0;
            if (sv != av) {
                return sv < av;
            }
        }
        return true;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The update text; confirm opens url in the browser. forceUpdate "1": the prompt cannot be dismissed by back.
     */
    public static void showDialog(final Context context, String des, final String url, String forceUpdate) {
        DialogUitl.showSimpleDialog(context, context.getString(R.string.version_update_title), des,
                !"1".equals(forceUpdate), new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
    }
}
