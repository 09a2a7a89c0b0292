package com.CyriNix.dynamic.bean;

import com.CyriNix.main.bean.LiveReportBean;

/**
 * 动态举报理由
 */
public class DynamicReportBean extends LiveReportBean {
}
