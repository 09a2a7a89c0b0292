/*
 * Plain holder for a VIP privilege's title and description, which VipPrivilegeAdapter reads to
 * fill each row.
 */
package com.CyriNix.main.bean;

/**
 * Holds a VIP privilege's title and description.
 */
public class VipItemBean {

    /**标题
     */
    private String mTitle;

    /**描述
     */
    private String mDesc;

    /**
     * Leaves both fields null until the setters are called.
     */
    public VipItemBean(){
    }

    public VipItemBean(String title, String desc) {
        mTitle = title;
        mDesc = desc;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }
}
