// Stand-in for the Tencent Cloud push SDK (com.tencent.qcloud.tim.push.TIMPushCallback): a registration result.
package com.tencent.qcloud.tim.push;

public interface TIMPushCallback<T> {

    void onSuccess(T data);

    void onError(int errCode, String errMsg, T data);
}
