// Stand-in for the third-party login SDK (MobTech ShareSDK, cn.sharesdk.framework.Platform): no WeChat/QQ here.
// showUser() authorises at once with the identity from the settings (string resources third_login_openid,
// third_login_nickname, third_login_avatar) and answers on the main thread.
package cn.sharesdk.framework;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private PlatformActionListener mListener;
    private PlatformDb mDb;

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void removeAccount(boolean removeCookie) {
        mDb = null;
    }

    public void showUser(String account) {
        mDb = new PlatformDb(setting("third_login_openid", "open10001"),
                setting("third_login_nickname", "第三方用户"), setting("third_login_avatar", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }

    private static String setting(String name, String def) {
        Application app = android.app.ActivityThread.currentApplication();
        int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
        return id == 0 ? def : app.getString(id);
    }
}
