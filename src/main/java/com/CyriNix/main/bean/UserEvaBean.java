/*
 * Holds one review a user received: the reviewer's nickname and avatar, the review text and the
 * time it was added, all as strings.
 */
package com.CyriNix.main.bean;

/**
 * 用户收到的评价
 */
public class UserEvaBean {

    private String mUserNickname;
    private String mAvatar;
    private String mContent;
    private String mAddtime;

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

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getAddtime() {
        return mAddtime;
    }

    public void setAddtime(String addtime) {
        mAddtime = addtime;
    }
}
