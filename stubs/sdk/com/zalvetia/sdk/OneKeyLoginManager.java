// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.OneKeyLoginManager): no carrier here. The device's
// number is the setting string resource onekey_mobile (default 13800000000); openLoginAuth reports the auth page
// open (1000), then the login 1000 with {"token":"onekey-<mobile>"}, which the server stand-in turns back into the
// number (its data.json "carrier" table; an unknown token is refused). An empty setting answers 1011 (no number).
// Callbacks come on the main thread.
package com.zalvetia.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zalvetia.sdk.config.AuthUIConfig;
import com.zalvetia.sdk.listener.OneKeyLoginListener;
import com.zalvetia.sdk.listener.OpenLoginAuthListener;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager sInstance = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return sInstance;
    }

    public void setAuthThemeConfig(AuthUIConfig portraitConfig, AuthUIConfig landscapeConfig) {
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String mobile = mobile();
                if (mobile.isEmpty()) {
                    openListener.getOpenLoginAuthStatus(1011, "{\"innerDesc\":\"no mobile number\"}");
                    return;
                }
                openListener.getOpenLoginAuthStatus(1000, "{}");
                loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"onekey-" + mobile + "\"}");
            }
        });
    }

    public void setLoadingVisibility(boolean visibility) {
    }

    public void finishAuthActivity() {
    }

    private static String mobile() {
        Application app = android.app.ActivityThread.currentApplication();
        int id = app.getResources().getIdentifier("onekey_mobile", "string", app.getPackageName());
        return id == 0 ? "13800000000" : app.getString(id);
    }
}
