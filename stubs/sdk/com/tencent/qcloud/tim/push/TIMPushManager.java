// Stand-in for the Tencent Cloud push SDK (com.tencent.qcloud.tim.push.TIMPushManager): there is no push service
// here, so registration answers an error.
package com.tencent.qcloud.tim.push;

import android.content.Context;

public class TIMPushManager {

    private static final TIMPushManager sInstance = new TIMPushManager();

    public static TIMPushManager getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public void registerPush(Context context, int sdkAppId, String appKey, TIMPushCallback callback) {
        callback.onError(-1, "no push service", null);
    }
}
