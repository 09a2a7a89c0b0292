/*
 * Holds one recommended user shown for a greeting: id, nickname, avatar, age and city as strings,
 * plus a boolean check flag for marking the user in a list.
 */
package com.CyriNix.main.bean;

/**
 * 推荐搭讪的用户
 */
public class RecommendUserBean {

    private String mId;
    private String mUserNickname;
    private String mAvatar;
    private String mAge;
    private String mCity;
    /**
     * Plain selection flag; it starts false and nothing in this class resets it, so whoever
     * toggles it must also clear it.
     */
    private boolean mCheck;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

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

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        mAge = age;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        mCheck = check;
    }
}
