package com.CyriNix.common.mob;

/**
 * The identity a third-party platform gave; flag is the login type sent to the server ("wx", "qq").
 */
public class LoginData {

    private String mType;
    private String mOpenID;
    private String mNickName;
    private String mAvatar;
    private String mFlag;

    public LoginData(String type, String openID, String nickName, String avatar, String flag) {
        mType = type;
        mOpenID = openID;
        mNickName = nickName;
        mAvatar = avatar;
        mFlag = flag;
    }

    public String getType() {
        return mType;
    }

    public String getOpenID() {
        return mOpenID;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getFlag() {
        return mFlag;
    }
}
