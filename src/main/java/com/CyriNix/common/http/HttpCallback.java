package com.CyriNix.common.http;

/**
 * Answer of one request, called on the main thread: onSuccess(code, msg, info) with each element of
 * data.info as its own JSON text; onError() when the request fails; onFinish() after either.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }

    public void onFinish() {
    }

    public void onCacheSuccess(int code, String msg, String[] info) {
    }
}
