package com.CyriNix.main.bean;

/**
 * Holds a VIP privilege's title (tip1) and description (tip2).
 */
public class VipItemBean {

    /**标题
     */
    private String mTip1;

    /**描述
     */
    private String mTip2;

    /**
     * Leaves both fields null until the setters are called.
     */
    public VipItemBean(){
    }

    public VipItemBean(String tip1, String tip2) {
        mTip1 = tip1;
        mTip2 = tip2;
    }

    public String getTip1() {
        return mTip1;
    }

    public void setTip1(String tip1) {
        mTip1 = tip1;
    }

    public String getTip2() {
        return mTip2;
    }

    public void setTip2(String tip2) {
        mTip2 = tip2;
    }
}
