package com.CyriNix.video.bean;

/**
 * 视频举报理由
 */
public class VideoReportBean {

    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
