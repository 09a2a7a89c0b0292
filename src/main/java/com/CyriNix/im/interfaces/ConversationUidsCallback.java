package com.CyriNix.im.interfaces;

public interface ConversationUidsCallback {
    /**
     * uids of the conversations, comma-separated; "" when there are none
     */
    void onCallback(String uids);
}
