/*
 * Holds one withdrawal tier: its id and the amount, kept as a string.
 */
package com.CyriNix.main.bean;

/**
 * 提现档位
 */
public class ProfitBean {

    private String mId;
    private String mMoney;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getMoney() {
        return mMoney;
    }

    public void setMoney(String money) {
        mMoney = money;
    }
}
