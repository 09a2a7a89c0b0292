/*
 * Runs one third-party login. execute stores the callback, picks the platform, clears any stored
 * account on it, registers a listener and starts the user request. Each platform outcome reaches
 * the callback as exactly one of onSuccess, onError or onCancel, always followed by onFinish.
 * release drops the callback, so any outcome that arrives later is ignored.
 */
package com.CyriNix.common.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party login through the platform SDK: execute(type) authorises on the platform of that login type and
 * answers the platform's user as LoginData, then onFinish.
 */
public class MobLoginUtil {

    /**
     * Shared by all three listener methods. A second execute replaces it, so the newer caller gets
     * the outcome of either request.
     */
    private MobCallback mCallback;

    public void execute(final String type, MobCallback callback) {
        mCallback = callback;
        // "qq" selects the QQ platform. Every other type, "wx" included, selects Wechat.
        Platform platform = ShareSDK.getPlatform("qq".equals(type) ? "QQ" : "Wechat");
        // Clears any stored authorisation first, so the user authorises again on each login.
        platform.removeAccount(true);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (mCallback != null) {
                    PlatformDb db = platform.getDb();
                    // The login type is passed as both type and flag, so getFlag equals getType
                    // for logins made here.
                    mCallback.onSuccess(new LoginData(type, db.getUserId(), db.getUserName(), db.getUserIcon(), type));
                    mCallback.onFinish();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                if (mCallback != null) {
                    mCallback.onError();
                    mCallback.onFinish();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (mCallback != null) {
                    mCallback.onCancel();
                    mCallback.onFinish();
                }
            }
        });
        // Starts authorisation and the user-info request. The result arrives later through the
        // listener above.
        platform.showUser(null);
    }

    public void release() {
        mCallback = null;
    }
}
