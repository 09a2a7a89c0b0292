/*
 * Static wrappers that build video-module requests on the shared HttpClient singleton and run them
 * with the caller's HttpCallback. Each request passes a string named after its own method as the
 * second argument of get.
 */
package com.CyriNix.video.http;

import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.http.HttpClient;

/**
 * 视频模块的网络请求
 */
public class VideoHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 举报理由
     */
    public static void getVideoReportList(HttpCallback callback) {
        HttpClient.getInstance().get("Video.getReport", "getVideoReportList").execute(callback);
    }

    /**
     * thumbs: 上传的文件名，用";"连接
     */
    public static void videoReport(String videoId, String content, String phone, String thumbs, HttpCallback callback) {
        // All four report fields are sent as parameters of the same GET request, with the thumbs
        // string passed as given.
        HttpClient.getInstance().get("Video.setReport", "videoReport")
                .params("videoid", videoId).params("content", content).params("phone", phone)
                .params("thumbs", thumbs).execute(callback);
    }
}
