/*
 * Holds one VIP plan: id, name, price, text, voice and video counts, a rate, and a checked flag.
 * VipPriceAdapter shows the name and price and reads the flag to find the chosen plan.
 */
package com.CyriNix.main.bean;

/**
 * VIP套餐
 */
public class VipBuyBean {

    private String mId;
    private String mName;
    private String mCoinMoney;//价格
    private String mTextFreeCount;
    private String mVoiceCount;
    private String mVideoCount;
    private String mRate;
    /**
     * Read by VipPriceAdapter.getVipPlan, which returns the first bean with this set, so clear it
     * on the other plans when checking one.
     */
    private boolean mChecked;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCoinMoney() {
        return mCoinMoney;
    }

    public void setCoinMoney(String coinMoney) {
        mCoinMoney = coinMoney;
    }

    public String getTextFreeCount() {
        return mTextFreeCount;
    }

    public void setTextFreeCount(String textFreeCount) {
        mTextFreeCount = textFreeCount;
    }

    public String getVoiceCount() {
        return mVoiceCount;
    }

    public void setVoiceCount(String voiceCount) {
        mVoiceCount = voiceCount;
    }

    public String getVideoCount() {
        return mVideoCount;
    }

    public void setVideoCount(String videoCount) {
        mVideoCount = videoCount;
    }

    public String getRate() {
        return mRate;
    }

    public void setRate(String rate) {
        mRate = rate;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
