// Stand-in for the Tencent Cloud IM SDK (com.tencent.imsdk.v2.V2TIMAdvancedMsgListener): told of each message that
// arrives for the logged-in user.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
