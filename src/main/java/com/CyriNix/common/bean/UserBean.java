/*
 * User record that fastjson reads from server JSON and writes back for storage, and that passes
 * between screens as a Parcelable. Renamed properties carry @JSONField on both getter and setter,
 * so parsing and serializing use the same server key; the derived boolean helpers are excluded
 * from serializing. The parcel writes and reads nineteen fields in one fixed order.
 */
package com.CyriNix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the server sends it (snake_case keys).
 */
public class UserBean implements Parcelable {

    private String id;
    private String userNiceName;
    private String avatar;
    private String avatarThumb;
    private int sex;
    private int isvip;
    private int is_svip;
    private String endtime;
    private int isAuthorAuth;
    private int isUserAuth;
    private int attent2;
    private int isblack;
    private int onLineStatus;
    private long follows;
    private long fans;
    private String friend_num;
    private String look_me_num;
    private int behavior_score;
    private String pet_name;

    /**
     * The no-argument constructor lets fastjson create the bean before filling it.
     */
    public UserBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Server key user_nickname maps to userNiceName in both directions; with the annotation on
     * only one of the two methods, a saved profile would be written under a different key than the
     * one read back.
     */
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

    @JSONField(name = "avatar_thumb")
    public String getAvatarThumb() {
        return avatarThumb;
    }

    @JSONField(name = "avatar_thumb")
    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Unannotated properties keep their own names as keys, for example isvip and is_svip.
     */
    public int getIsvip() {
        return isvip;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public int getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(int is_svip) {
        this.is_svip = is_svip;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    @JSONField(name = "isauthor_auth")
    public int getIsAuthorAuth() {
        return isAuthorAuth;
    }

    @JSONField(name = "isauthor_auth")
    public void setIsAuthorAuth(int isAuthorAuth) {
        this.isAuthorAuth = isAuthorAuth;
    }

    @JSONField(name = "isauth")
    public int getIsUserAuth() {
        return isUserAuth;
    }

    @JSONField(name = "isauth")
    public void setIsUserAuth(int isUserAuth) {
        this.isUserAuth = isUserAuth;
    }

    public int getAttent2() {
        return attent2;
    }

    public void setAttent2(int attent2) {
        this.attent2 = attent2;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    @JSONField(name = "online")
    public int getOnLineStatus() {
        return onLineStatus;
    }

    @JSONField(name = "online")
    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public long getFollows() {
        return follows;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public String getLook_me_num() {
        return look_me_num;
    }

    public void setLook_me_num(String look_me_num) {
        this.look_me_num = look_me_num;
    }

    public int getBehavior_score() {
        return behavior_score;
    }

    public void setBehavior_score(int behavior_score) {
        this.behavior_score = behavior_score;
    }

    public String getPet_name() {
        return pet_name;
    }

    public void setPet_name(String pet_name) {
        this.pet_name = pet_name;
    }

    /**
     * serialize = false keeps these derived values out of the JSON that setUserBean stores;
     * getAuth returns the raw isauth value unchanged.
     */
    @JSONField(serialize = false)
    public int getAuth() {
        return isUserAuth;
    }

    @JSONField(serialize = false)
    public boolean isVip() {
        // Only 1 counts as true; 0, 2 or any other value gives false, and the same rule holds for
        // the checks below.
        return isvip == 1;
    }

    @JSONField(serialize = false)
    public boolean isSVip() {
        return is_svip == 1;
    }

    @JSONField(serialize = false)
    public boolean isAlAuth() {
        return isAuthorAuth == 1;
    }

    @JSONField(serialize = false)
    public boolean isFollowing() {
        return attent2 == 1;
    }

    @JSONField(serialize = false)
    public boolean isBlacking() {
        return isblack == 1;
    }

    /**
     * Writes the same field as setAttent2; fastjson also treats it as the setter for a key named
     * attent.
     */
    public void setAttent(int attent) {
        attent2 = attent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in UserBean(Parcel), since values are read back by
        // position; adding or moving a field means changing both lists the same way.
        dest.writeString(id);
        dest.writeString(userNiceName);
        dest.writeString(avatar);
        dest.writeString(avatarThumb);
        dest.writeInt(sex);
        dest.writeInt(isvip);
        dest.writeInt(is_svip);
        dest.writeString(endtime);
        dest.writeInt(isAuthorAuth);
        dest.writeInt(isUserAuth);
        dest.writeInt(attent2);
        dest.writeInt(isblack);
        dest.writeInt(onLineStatus);
        // follows and fans are longs, written and read with the long calls so the two sides stay
        // aligned.
        dest.writeLong(follows);
        dest.writeLong(fans);
        dest.writeString(friend_num);
        dest.writeString(look_me_num);
        dest.writeInt(behavior_score);
        dest.writeString(pet_name);
    }

    /**
     * Reads back in write order; being protected, it is reached from outside through CREATOR.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        userNiceName = in.readString();
        avatar = in.readString();
        avatarThumb = in.readString();
        sex = in.readInt();
        isvip = in.readInt();
        is_svip = in.readInt();
        endtime = in.readString();
        isAuthorAuth = in.readInt();
        isUserAuth = in.readInt();
        attent2 = in.readInt();
        isblack = in.readInt();
        onLineStatus = in.readInt();
        follows = in.readLong();
        fans = in.readLong();
        friend_num = in.readString();
        look_me_num = in.readString();
        behavior_score = in.readInt();
        pet_name = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild a UserBean from a parcel.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
