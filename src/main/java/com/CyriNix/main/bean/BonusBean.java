/*
 * Holds the coin reward for one check-in day, as a string.
 */
package com.CyriNix.main.bean;

/**
 * 某天的签到奖励
 */
public class BonusBean {

    private String mCoin;

    public String getCoin() {
        return mCoin;
    }

    public void setCoin(String coin) {
        mCoin = coin;
    }
}
