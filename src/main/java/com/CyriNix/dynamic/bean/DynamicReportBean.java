package com.CyriNix.dynamic.bean;

/**
 * 动态举报理由
 */
public class DynamicReportBean {

    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
