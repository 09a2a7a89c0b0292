package com.CyriNix.common.event;

/**
 * The follow state of a user changed; isAttention 1 = following.
 */
public class FollowEvent {
    private int mIsAttention;

    public FollowEvent(String toUid, int isAttention) {
        mIsAttention = isAttention;
    }

    public int getIsAttention() {
        return mIsAttention;
    }
}
