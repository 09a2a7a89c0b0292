/*
 * Builds the private-message module's HTTP requests on the shared HttpClient; each call names a
 * service, a tag and "uids" or "touid", then hands the answer to the callback.
 */
package com.CyriNix.im.http;

import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.http.HttpClient;

/**
 * 私信模块的网络请求
 */
public class ImHttpUtil {

    /**
     * 在这些会话uid里找出向我搭讪的uid
     */
    public static void getDashanList(String uids, HttpCallback callback) {
        HttpClient.getInstance().get("Im.getDashanList", "getDashanList").params("uids", uids).execute(callback);
    }

    public static void getImUserInfo(String uids, HttpCallback callback) {
        HttpClient.getInstance().get("Im.getImUserInfo", "getImUserInfo").params("uids", uids).execute(callback);
    }

    public static void getUserHome(String touid, HttpCallback callback) {
        // Delegates to the common user-home request.
        CommonHttpUtil.getUserHome(touid, callback);
    }

    /**
     * 关注/取消关注，action是User的方法名，如"setAttent"
     */
    public static void setAttention(String action, String touid, HttpCallback callback) {
        // The action names both the service and the tag: "setAttent" calls "User.setAttent" with
        // tag "setAttent".
        HttpClient.getInstance().get("User." + action, action).params("touid", touid).execute(callback);
    }

    /**
     * 置顶/取消置顶会话
     */
    public static void setTop(String touid, HttpCallback callback) {
        HttpClient.getInstance().get("Im.setTop", "setTop").params("touid", touid).execute(callback);
    }
}
