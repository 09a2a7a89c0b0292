/*
 * Holds one row of the user's invite list: nickname, avatar address, join time and total recharge,
 * each kept as the string received.
 */
package com.CyriNix.main.bean;

/**
 * 我邀请的用户
 */
public class InviteOneBean {

    private String mUserNickname;
    private String mAvatar;
    private String mAddtime;
    private String mCharge;//充值总额

    public String getUser_nickname() {
        return mUserNickname;
    }

    public void setUser_nickname(String userNickname) {
        mUserNickname = userNickname;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getAddtime() {
        return mAddtime;
    }

    public void setAddtime(String addtime) {
        mAddtime = addtime;
    }

    public String getCharge() {
        return mCharge;
    }

    public void setCharge(String charge) {
        mCharge = charge;
    }
}
