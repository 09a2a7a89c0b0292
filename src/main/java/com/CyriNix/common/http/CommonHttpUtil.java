/*
 * Builds server requests through HttpClient. Each method uses a fixed tag, so cancel(tag) drops
 * every pending request of that kind.
 */
package com.CyriNix.common.http;

/**
 * Common server calls.
 */
public class CommonHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * "Service.method&key=value&..." -> that service with those parameters (values as given, not decoded)
     */
    public static void sendJoined(String serviceAndParams, String tag, HttpCallback callback) {
        // The part before the first '&' is the service name; for example
        // "Svc.run&money=10&uid=5&flag" sends money=10, skips uid, and skips flag because it has
        // no '='.
        String[] parts = serviceAndParams.split("&");
        HttpClient.Req req = HttpClient.getInstance().get(parts[0], tag);
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            // A pair that starts with '=' has eq 0 and is skipped, like a pair with no '=' at all.
            String key = eq > 0 ? parts[i].substring(0, eq) : "";
            //uid and token are sent by every request already
            if (eq > 0 && !key.equals("uid") && !key.equals("token")) {
                // The value is everything after the first '=', so "a=b=c" sends a with the value
                // "b=c".
                req.params(key, parts[i].substring(eq + 1));
            }
        }
        req.execute(callback);
    }

    public static void checkChargeOrder(String orderId, HttpCallback callback) {
        HttpClient.getInstance().get("Charge.checkChargeOrder", "checkChargeOrder")
                .params("orderid", orderId)
                .execute(callback);
    }

    /**
     * Both payment orders send the joined string as given and differ only in their tag, so each
     * can be cancelled on its own.
     */
    public static void getAliOrderH5(String serviceAndParams, HttpCallback callback) {
        sendJoined(serviceAndParams, "getAliOrderH5", callback);
    }

    public static void getWxOrder(String serviceAndParams, HttpCallback callback) {
        sendJoined(serviceAndParams, "getWxOrder", callback);
    }

    //搭讪
    public static void getBeckoning(String touids, HttpCallback callback) {
        HttpClient.getInstance().get("Home.Beckoning", "getBeckoning")
                .params("touids", touids)
                .execute(callback);
    }

    public static void getVideoPriceTip(HttpCallback callback) {
        HttpClient.getInstance().get("Charge.getVideoPriceTip", "getVideoPriceTip").execute(callback);
    }

    public static void getVoicePriceTip(HttpCallback callback) {
        HttpClient.getInstance().get("Charge.getVoicePriceTip", "getVoicePriceTip").execute(callback);
    }

    public static void getTextPriceTip(HttpCallback callback) {
        HttpClient.getInstance().get("Charge.getTextPriceTip", "getTextPriceTip").execute(callback);
    }

    public static void getUserBanStatus(String touid, HttpCallback callback) {
        HttpClient.getInstance().get("User.getUserBanStatus", "getUserBanStatus")
                .params("touid", touid)
                .execute(callback);
    }

    public static void getUserHome(String touid, HttpCallback callback) {
        HttpClient.getInstance().get("User.getUserHome", "getUserHome")
                .params("touid", touid)
                .execute(callback);
    }

    //拉黑/取消拉黑
    public static void setBlack(String touid) {
        // With a null callback the answer is dropped, but the request still stays listed under its
        // tag until the answer arrives.
        HttpClient.getInstance().get("User.setBlack", "setBlack")
                .params("touid", touid)
                .execute(null);
    }
}
