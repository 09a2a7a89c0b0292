/*
 * Holds one ban notice: the nickname of the banned user and the reason, exposed through
 * user_nickname-style accessors.
 */
package com.CyriNix.main.bean;

/**
 * 封禁公告
 */
public class BanBean {

    private String mUserNickname;
    private String mReason;

    public String getUser_nickname() {
        return mUserNickname;
    }

    public void setUser_nickname(String userNickname) {
        mUserNickname = userNickname;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }
}
