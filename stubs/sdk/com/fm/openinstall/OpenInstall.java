// Stand-in for the OpenInstall SDK (com.fm.openinstall.OpenInstall): no attribution service here. The install data
// is the setting string resource openinstall_data (empty by default); a wake-up is reported only for an intent that
// carries a link (its data is the link). Callbacks come on the main thread.
package com.fm.openinstall;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    /** a test's own setting: the install data in place of the resource while not null */
    public static String sInstallData;

    public static void getInstall(final AppInstallAdapter adapter) {
        Application app = android.app.ActivityThread.currentApplication();
        int id = app.getResources().getIdentifier("openinstall_data", "string", app.getPackageName());
        final String data = sInstallData != null ? sInstallData : id == 0 ? "" : app.getString(id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", data));
            }
        });
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent != null && intent.getData() != null) {
            adapter.onWakeUp(new AppData("", intent.getData().toString()));
        }
    }
}
