/*
 * Receives the total unread count as a string, "0" when the query fails.
 */
package com.CyriNix.im.interfaces;

public interface AllUnReadMsgCountCallback {
    void onCallback(String msgCount);
}
