/*
 * Sends each request as an OkHttp POST form and posts its answer to the main thread. get() makes a
 * Req holding the form, params() adds fields to it, and execute() enqueues it and lists the Req in
 * mPending until its answer is handed out. Every answer passes through post(), which checks for
 * cancellation under the same lock cancel() takes. So a cancelled request never reaches its
 * callback, even when its answer had already arrived but had not yet run.
 */
package com.CyriNix.common.http;

import android.os.Handler;
import android.os.Looper;

import com.CyriNix.common.CommonAppConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one client of every *HttpUtil: POST to HOST + "/appapi/" with service, uid, token and the params;
 * cancel(tag) drops the callbacks of every pending request with that tag.
 */
public class HttpClient {

    private static HttpClient sInstance;
    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every callback method runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests that have been sent but not yet answered or cancelled; guarded by its own monitor,
     * because callers, cancel() and the main thread all change it.
     */
    private final List<Req> mPending = new ArrayList<>();

    private HttpClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Creates the single instance lazily; synchronized so that two threads cannot build two
     * clients.
     */
    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    private static String getUrl() {
        return CommonAppConfig.HOST + "/appapi/";
    }

    public Req get(String service, String tag) {
        return new Req(service, tag);
    }

    public void cancel(String tag) {
        synchronized (mPending) {
            // Iterates over a copy because matching entries are removed from the list during the
            // loop.
            for (Req req : new ArrayList<>(mPending)) {
                if (req.mTag.equals(tag)) {
                    // Set before the call is cancelled, so whatever the cancelled call reports
                    // afterwards is dropped in post().
                    req.mCancelled = true;
                    mPending.remove(req);
                    if (req.mCall != null) {
                        req.mCall.cancel();
                    }
                }
            }
        }
    }

    public class Req {
        private final String mTag;
        private final FormBody.Builder mBody = new FormBody.Builder();
        private volatile boolean mCancelled;
        private Call mCall;

        Req(String service, String tag) {
            mTag = tag;
            mBody.add("service", service);
            String uid = CommonAppConfig.getInstance().getUid();
            String token = CommonAppConfig.getInstance().getToken();
            if (uid != null) {
                mBody.add("uid", uid);
            }
            if (token != null) {
                mBody.add("token", token);
            }
        }

        public Req params(String key, Object value) {
            if (value != null) {
                // Null values are left out; other values are sent as String.valueOf, so 5 becomes
                // "5".
                mBody.add(key, String.valueOf(value));
            }
            return this;
        }

        public void execute(HttpCallback callback) {
            execute(mBody.build(), callback);
        }

        /**
         * sends the given body (an upload) instead of the form
         */
        public void execute(RequestBody body, final HttpCallback callback) {
            Request request = new Request.Builder().url(getUrl()).post(body).build();
            synchronized (mPending) {
                // The call is created inside the lock, so a concurrent cancel(tag) that finds this
                // Req also finds its call.
                mPending.add(this);
                mCall = mOkHttpClient.newCall(request);
            }
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    post(callback, 0, null, null, false);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        JSONObject obj = JSON.parseObject(response.body().string());
                        // Any ret other than 200, or a body that is not a JSON object, counts as a
                        // failure; onSuccess receives data.code as its code, not ret.
                        if (obj == null || obj.getIntValue("ret") != 200) {
                            post(callback, 0, null, null, false);
                            return;
                        }
                        JSONObject data = obj.getJSONObject("data");
                        JSONArray arr = data.getJSONArray("info");
                        String[] info = new String[arr == null ? 0 : arr.size()];
                        for (int i = 0; i < info.length; i++) {
                            Object o = arr.get(i);
                            // Strings are kept as they are and other elements are written back as
                            // JSON text, so info [{"id":1},"x"] becomes {"{\"id\":1}", "x"}. A
                            // missing info gives an empty array, and a missing data object throws
                            // and ends in onError.
                            info[i] = o instanceof String ? (String) o : JSON.toJSONString(o);
                        }
                        post(callback, data.getIntValue("code"), data.getString("msg"), info, true);
                    } catch (Exception e) {
                        post(callback, 0, null, null, false);
                    } finally {
                        // Closing in finally releases the connection on every path.
                        response.close();
                    }
                }
            });
        }

        private void post(final HttpCallback callback, final int code, final String msg, final String[] info, final boolean ok) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mPending) {
                        // A cancel that ran after the answer was queued still wins here.
                        if (mCancelled) {
                            return;
                        }
                        mPending.remove(Req.this);
                    }
                    if (callback == null) {
                        return;
                    }
                    if (ok) {
                        callback.onSuccess(code, msg, info);
                    } else {
                        callback.onError();
                    }
                    // onFinish follows both onSuccess and onError, but never runs for a cancelled
                    // request.
                    callback.onFinish();
                }
            });
        }
    }
}
