/*
 * Called with true when a send succeeded, false when it failed.
 */
package com.CyriNix.im.interfaces;

public interface SendMsgResultCallback {
    void onSendFinish(boolean success);
}
