/*
 * Holds one behaviour-score change record: the signed score change, its reason and the time it was
 * added, each kept as the string received.
 */
package com.CyriNix.main.bean;

/**
 * 行为分变动记录
 */
public class ActScoreBean {

    private String mScore;//变动分数，带符号
    private String mReason;
    private String mAddtime;

    public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        mScore = score;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public String getAddtime() {
        return mAddtime;
    }

    public void setAddtime(String addtime) {
        mAddtime = addtime;
    }
}
