/*
 * Holds one selectable invitation nickname: its id, the nickname text and a checked flag for
 * marking the chosen entry, which starts false.
 */
package com.CyriNix.main.bean;

/**
 * 可选的邀请昵称
 */
public class AgentBean {

    private String mId;
    private String mNickname;
    private boolean mChecked;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
