package com.CyriNix.video.bean;

import com.CyriNix.main.bean.LiveReportBean;

/**
 * 视频举报理由
 */
public class VideoReportBean extends LiveReportBean {
}
