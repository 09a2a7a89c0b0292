/*
 * Immutable carrier for one chosen contact code, set only in the constructor.
 */
package com.CyriNix.main.bean;

/**
 * 选好的联系方式（微信号），EventBus事件
 */
public class ContactBean {

    private String mVxCode;

    public ContactBean(String vxCode) {
        mVxCode = vxCode;
    }

    public String getVxCode() {
        return mVxCode;
    }
}
