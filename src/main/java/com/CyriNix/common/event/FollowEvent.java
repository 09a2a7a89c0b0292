package com.CyriNix.common.event;

/**
 * The follow state of a user changed; isAttention 1 = following.
 */
public class FollowEvent {
    private String mToUid;
    private int mIsAttention;

    public FollowEvent(String toUid, int isAttention) {
        mToUid = toUid;
        mIsAttention = isAttention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }
}
