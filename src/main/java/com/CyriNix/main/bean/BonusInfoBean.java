/*
 * Bundles the check-in state: the per-day reward list, the current streak length, a flag for
 * whether today is already claimed and a switch value.
 */
package com.CyriNix.main.bean;

import java.util.List;

/**
 * 签到信息
 */
public class BonusInfoBean {

    /**
     * Counts and flags below are strings, so parse them or compare as text; e.g. bonus_day "0"
     * means today is done.
     */
    private List<BonusBean> mBonusList;
    private String mCountDay;//已连续签到天数
    private String mBonusDay;//0: 今天已签到
    private String mBonusSwitch;

    public List<BonusBean> getBonus_list() {
        return mBonusList;
    }

    public void setBonus_list(List<BonusBean> bonusList) {
        mBonusList = bonusList;
    }

    public String getCount_day() {
        return mCountDay;
    }

    public void setCount_day(String countDay) {
        mCountDay = countDay;
    }

    public String getBonus_day() {
        return mBonusDay;
    }

    public void setBonus_day(String bonusDay) {
        mBonusDay = bonusDay;
    }

    public String getBonus_switch() {
        return mBonusSwitch;
    }

    public void setBonus_switch(String bonusSwitch) {
        mBonusSwitch = bonusSwitch;
    }
}
