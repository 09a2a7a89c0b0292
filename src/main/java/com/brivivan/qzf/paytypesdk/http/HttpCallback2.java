/*
 * Receives a request's outcome: a result string, or an exception.
 */
package com.brivivan.qzf.paytypesdk.http;

public interface HttpCallback2 {
    /**
     * 成功
     */
    void onFinish(String result);

    void onError(Exception e);

}
