/*
 * Data of one post: author uid and profile, text, image URLs, voice URL and length, and post time
 * shown as given. The list adapter splits mThumb into images and compares mUid with the logged-in
 * user's uid to hide its buttons.
 */
package com.CyriNix.dynamic.bean;

import com.CyriNix.common.bean.UserBean;

/**
 * 动态
 */
public class DynamicBean {

    private String mUid;
    private String mContent;
    private String mThumb;//图片网址，用";"连接
    private String mVoice;//语音网址
    private int mLength;//语音秒数
    private String mAddtime;
    private UserBean mUserinfo;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getThumb() {
        return mThumb;
    }

    public void setThumb(String thumb) {
        mThumb = thumb;
    }

    public String getVoice() {
        return mVoice;
    }

    public void setVoice(String voice) {
        mVoice = voice;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public String getAddtime() {
        return mAddtime;
    }

    public void setAddtime(String addtime) {
        mAddtime = addtime;
    }

    public UserBean getUserinfo() {
        return mUserinfo;
    }

    public void setUserinfo(UserBean userinfo) {
        mUserinfo = userinfo;
    }
}
