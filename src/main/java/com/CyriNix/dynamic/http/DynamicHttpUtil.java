/*
 * Builds the post module's HTTP requests on the shared HttpClient: each call names the service, a
 * tag and its parameters, then hands the answer to the callback. cancel stops pending requests by
 * that tag.
 */
package com.CyriNix.dynamic.http;

import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.http.HttpClient;

/**
 * 动态模块的网络请求，举报的tag为服务名
 */
public class DynamicHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    public static void getDynamicList(int p, HttpCallback callback) {
        // The tag is "getDynamicList", so cancel("getDynamicList") aborts this request; p is
        // passed as "p".
        HttpClient.getInstance().get("Dynamic.getDynamicList", "getDynamicList").params("p", p).execute(callback);
    }

    /**
     * 某个用户的动态
     */
    public static void getHomeDynamic(String touid, int p, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.getHomeDynamic", "getHomeDynamic").params("touid", touid).params("p", p).execute(callback);
    }

    /**
     * 举报理由
     */
    public static void getDynamicReportList(HttpCallback callback) {
        // Here the tag equals the full service name, unlike the list calls.
        HttpClient.getInstance().get("Dynamic.getReport", "Dynamic.getReport").execute(callback);
    }

    public static void dynamicReport(String dynamicId, String content, String phone, String imgs, String videos, HttpCallback callback) {
        // Sends all five report fields as query parameters of a GET request.
        HttpClient.getInstance().get("Dynamic.setReport", "Dynamic.setReport")
                .params("dynamicid", dynamicId).params("content", content).params("phone", phone)
                .params("imgs", imgs).params("videos", videos).execute(callback);
    }

    /**
     * 话题下的动态
     */
    public static void getLabelDynamicList(int p, String labelId, HttpCallback callback) {
        HttpClient.getInstance().get("Dynamic.getLabelDynamicList", "getLabelDynamicList")
                .params("p", p).params("labelid", labelId).execute(callback);
    }
}
