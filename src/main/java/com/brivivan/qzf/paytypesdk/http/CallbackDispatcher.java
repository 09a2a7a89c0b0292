/*
 * Hands outcomes to an HttpCallback2 on the main thread: any thread posts a Message to the public
 * handler, which calls onFinish or onError by its what value.
 */
package com.brivivan.qzf.paytypesdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers results to the callback on the main thread: what 0 carries the result, what 1 an exception.
 */
public class CallbackDispatcher {
    public Handler handler;

    public CallbackDispatcher(Context context, final HttpCallback2 callback) {
        // Binding to the main looper runs handleMessage on the UI thread, whichever thread sent
        // the message.
        Looper looper = context.getMainLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0){
                    callback.onFinish(msg.obj.toString());
                }else if (msg.what == 1){
                    // Obj must be an Exception, or this cast throws.
                    Exception e = (Exception) msg.obj;
                    callback.onError(e);
                }
            }
        };
    }
}
