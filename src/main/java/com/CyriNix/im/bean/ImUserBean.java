/*
 * One row of the conversation list: server fields id, nickname (JSON "user_nickname") and avatar,
 * plus the last message, its time and unread count filled in afterwards. istop 1 marks a pinned
 * conversation, which the list adapter sorts first and labels with the unpin text.
 */
package com.CyriNix.im.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A conversation partner from Im.getImUserInfo; the last message, its time and the unread count come from
 * ImMessageUtil.getLastMsgInfoList.
 */
public class ImUserBean {

    private String id;
    private String userNiceName;
    private String avatar;
    /**
     * 1 for pinned, 0 otherwise; the adapter sorts on the difference of these values.
     */
    private int istop;
    private String lastMessage;
    private String lastTime;
    /**
     * Above 0 shows the red badge; above 99 shows "99+".
     */
    private int unReadCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "user_nickname")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nickname")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
