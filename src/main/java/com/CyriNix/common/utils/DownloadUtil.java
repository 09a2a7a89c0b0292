/*
 * Streams an HTTP response body into a file. download sends an asynchronous OkHttp request,
 * creates the directory, and copies the body in 8 KB chunks while computing percent progress.
 * Every callback (progress, success and error) is posted to the main thread through one Handler.
 * Each download ends in exactly one onSuccess or onError, and progress callbacks come before it.
 */
package com.CyriNix.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into dir/fileName; progress (0-100), success and error reach the callback on the main thread.
 */
public class DownloadUtil {

    /**
     * Created lazily by the first download, then shared by every DownloadUtil instance.
     */
    private static OkHttpClient sClient;
    /**
     * Created on the main looper, so callbacks run on the UI thread even though onResponse runs on
     * an OkHttp thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void download(String tag, final File dir, final String fileName, String url, final Callback callback) {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        // The tag is attached to the request so it can be matched on the client later.
        Request request = new Request.Builder().url(url).tag(tag).build();
        sClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response body on every path, errors included.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body becomes an IOException, which ends in the
                    // same onError as a network failure.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The result of mkdirs is not checked. If the directory is still missing, the
                    // FileOutputStream below throws and the download reports an error.
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    // -1 when the server sends no length. Progress then stays at 0 until success.
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            // For example, with total 20000, the first 8192 bytes give 40 and the
                            // next chunk of 8192 bytes gives 81.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // A callback is posted only when the whole percent changes, so there
                            // are at most 101 progress posts per download.
                            if (progress != last) {
                                last = progress;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    // Posted after the file stream is closed, so the file is complete when
                    // onSuccess runs.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Also catches write failures partway through. The partly written file is left
                    // in dir.
                    error(callback, e);
                }
            }
        });
    }

    /**
     * Posts the error so onError runs on the main thread, like the other callbacks.
     */
    private void error(final Callback callback, final Throwable e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    public interface Callback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Throwable e);
    }
}
