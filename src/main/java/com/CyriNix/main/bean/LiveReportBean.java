/*
 * Holds the text of one selectable report reason.
 */
package com.CyriNix.main.bean;

/**
 * 举报理由
 */
public class LiveReportBean {

    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
