/*
 * Writes a one-time logcat dump into a timestamped file in the cache directory, then asks
 * FileUploadManager for an upload strategy and uploads that file with it. The upload runs
 * asynchronously through two callbacks; the file is deleted once the upload finishes, and the user
 * sees a toast on success or failure.
 */
package com.CyriNix.common.utils;

import android.content.Context;

import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.upload.FileUploadManager;
import com.CyriNix.common.upload.UploadBean;
import com.CyriNix.common.upload.UploadCallback;
import com.CyriNix.common.upload.UploadStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the app's log (its logcat output, written to a file) through the upload path, then toasts the result.
 */
public class UploadLogUtil {

    private static UploadLogUtil sInstance;

    /**
     * Lazily created shared instance; it holds no state between calls.
     */
    public static UploadLogUtil getInstance() {
        if (sInstance == null) {
            sInstance = new UploadLogUtil();
        }
        return sInstance;
    }

    public void uploadFile(final Context context) {
        // The millisecond timestamp gives each call its own file name.
        final File file = new File(context.getCacheDir(), "log_" + System.currentTimeMillis() + ".txt");
        try (OutputStream out = new FileOutputStream(file)) {
            // "-d" dumps the current log buffer and exits instead of following it, and "-v time"
            // prefixes each line with its time.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                // The loop reads until the process output reaches its end.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        } catch (Exception e) {
            // no logcat here: the file holds what was written so far
        }
        // An upload still runs when the dump failed, carrying whatever bytes reached the file,
        // possibly none.
        FileUploadManager.getInstance().createUploadImpl(context, new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy strategy) {
                // No strategy means no upload; the log file is then left in the cache directory.
                if (strategy == null) {
                    ToastUtil.show("日志上传失败");
                    return;
                }
                List<UploadBean> list = new ArrayList<>();
                list.add(new UploadBean(file));
                strategy.upload(list, false, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> list, boolean success) {
                        // Deleted before the toast whatever the outcome, so finished uploads leave
                        // no log files behind.
                        file.delete();
                        ToastUtil.show(success ? "日志上传成功" : "日志上传失败");
                    }
                });
            }
        });
    }
}
