/*
 * Data holder for one recharge package: its id, the coin it gives and its price, all kept as
 * strings as fastjson fills them.
 */
package com.CyriNix.one.bean;

/**
 * 充值套餐：id、钻石数、价格（元）
 */
public class CoinBean {

    private String mId;
    private String mCoin;
    private String mMoney;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCoin() {
        return mCoin;
    }

    public void setCoin(String coin) {
        mCoin = coin;
    }

    public String getMoney() {
        return mMoney;
    }

    public void setMoney(String money) {
        mMoney = money;
    }
}
