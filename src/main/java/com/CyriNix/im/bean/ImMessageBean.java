package com.CyriNix.im.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * One IM message and the uid of the other user (the receiver of one being written, the sender of one that arrived).
 */
public class ImMessageBean {

    private String mUid;
    private V2TIMMessage mTimRawMessage;

    public ImMessageBean(String uid, V2TIMMessage timRawMessage) {
        mUid = uid;
        mTimRawMessage = timRawMessage;
    }

    public String getUid() {
        return mUid;
    }

    public V2TIMMessage getTimRawMessage() {
        return mTimRawMessage;
    }
}
