/*
 * Holds one task: title, reward amount, a tip text, a numeric state and a type string.
 */
package com.CyriNix.main.bean;

/**
 * 任务
 */
public class TaskBean {

    private String mTitle;
    private String mMoney;
    private String mTipM;
    private int mState;//0 去完成 1 已领取 2 可领取
    private String mType;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMoney() {
        return mMoney;
    }

    public void setMoney(String money) {
        mMoney = money;
    }

    public String getTip_m() {
        return mTipM;
    }

    public void setTip_m(String tipM) {
        mTipM = tipM;
    }

    /**
     * State is an int while the other fields are strings, so compare it directly with the numbers
     * listed on the field.
     */
    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
