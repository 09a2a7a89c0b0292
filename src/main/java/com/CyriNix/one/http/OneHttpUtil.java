/*
 * Static helpers that send GET requests through the shared HttpClient, each naming a server action
 * and a tag; cancel takes that tag to drop a pending request.
 */
package com.CyriNix.one.http;

import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.http.HttpClient;

/**
 * 一对一模块的网络请求
 */
public class OneHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 余额、充值规则和支付方式
     */
    public static void getBalance(HttpCallback callback) {
        // The second argument is the tag that cancel must be given, here "getBalance".
        HttpClient.getInstance().get("Charge.getBalance", "getBalance").execute(callback);
    }

    /**
     * 情感状态列表
     */
    public static void getLovestatusList(HttpCallback callback) {
        HttpClient.getInstance().get("User.getLovestatusList", "getLovestatusList").execute(callback);
    }

    /**
     * 用户收到的评价
     */
    public static void getUserEvaList(String touid, int p, HttpCallback callback) {
        HttpClient.getInstance().get("User.getUserEvaList", "getUserEvaList").params("touid", touid).params("p", p).execute(callback);
    }
}
