/*
 * Receives the user list after each user's last message details are filled in.
 */
package com.CyriNix.im.interfaces;

import com.CyriNix.im.bean.ImUserBean;

import java.util.List;

public interface LastMsgInfoListCallback {
    void onCallback(List<ImUserBean> list);
}
