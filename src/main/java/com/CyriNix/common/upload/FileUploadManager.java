/*
 * Creates an uploader that sends files to the server one by one. createUploadImpl hands a new
 * ServerUploadImpl to the callback right away. Its upload method stores the list, the compress
 * flag and the callback, then walks the list with next. For each bean, next compresses the file
 * when asked, unless the bean is a video, and send posts it as a multipart form. Only after the
 * server reply ends does the chain move to the next bean. The walk stops with success false at the
 * first failed upload, or with success true after the last bean.
 */
package com.CyriNix.common.upload;

import android.content.Context;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.http.HttpClient;
import com.CyriNix.common.interfaces.CommonCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Gives the uploader that stores files on the server (service Upload.upload, multipart: uid, token, file).
 */
public class FileUploadManager {

    /**
     * Created lazily on first getInstance. Later calls return the same object.
     */
    private static FileUploadManager sInstance;

    public static FileUploadManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileUploadManager();
        }
        return sInstance;
    }

    /**
     * The uploader holds the application context, not the caller's, so it keeps no reference to an
     * activity.
     */
    public void createUploadImpl(Context context, CommonCallback<UploadStrategy> callback) {
        callback.callback(new ServerUploadImpl(context.getApplicationContext()));
    }

    /**
     * Holds the state of one upload run. Another upload call on the same object overwrites the
     * list, the flag and the callback.
     */
    private static class ServerUploadImpl implements UploadStrategy {
        private final Context mContext;
        private List<UploadBean> mList;
        private boolean mCompress;
        private UploadCallback mCallback;

        ServerUploadImpl(Context context) {
            mContext = context;
        }

        @Override
        public void upload(List<UploadBean> list, boolean compress, UploadCallback callback) {
            mList = list;
            mCompress = compress;
            mCallback = callback;
            // An empty list reaches the end check at once and reports success.
            next(0);
        }

        /**
         * one file after the other; a bean without a file keeps an empty name
         */
        private void next(final int index) {
            // The callback gets the same list object, now filled with the remote names and URLs.
            if (index >= mList.size()) {
                mCallback.onFinish(mList, true);
                return;
            }
            final UploadBean bean = mList.get(index);
            // For example, with beans [a, null, c], bean a is sent, the null bean gets the name ""
            // and no request, c is sent, and the callback gets true.
            if (bean.getOriginFile() == null) {
                bean.setRemoteFileName("");
                next(index + 1);
                return;
            }
            // Luban writes the compressed copy into the app cache directory. Files below the
            // ignoreBy size (100) are left as they are.
            if (mCompress && bean.getType() != UploadBean.VIDEO) {
                Luban.with(mContext).load(bean.getOriginFile()).ignoreBy(100)
                        .setTargetDir(mContext.getCacheDir().getAbsolutePath())
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                send(index, file);
                            }

                            // A failed compression still uploads the original file instead of
                            // failing the bean.
                            @Override
                            public void onError(Throwable e) {
                                send(index, bean.getOriginFile());
                            }
                        }).launch();
            } else {
                send(index, bean.getOriginFile());
            }
        }

        private void send(final int index, File file) {
            final UploadBean bean = mList.get(index);
            String uid = CommonAppConfig.getInstance().getUid();
            String token = CommonAppConfig.getInstance().getToken();
            // uid and token fall back to "" when not logged in, so the form parts are always
            // present.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("service", "Upload.upload")
                    .addFormDataPart("uid", uid == null ? "" : uid)
                    .addFormDataPart("token", token == null ? "" : token)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(file, MediaType.parse("application/octet-stream")));
            HttpClient.getInstance().get("Upload.upload", "upload").execute(body.build(), new HttpCallback() {
                // Set only by a valid reply. onFinish reads it to choose between going on and
                // stopping.
                private boolean mOk;

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // A reply counts as successful only with code 0 and a non-empty info array
                    // whose first entry holds "name" and "url".
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        bean.setRemoteFileName(obj.getString("name"));
                        bean.setRemoteAccessUrl(obj.getString("url"));
                        mOk = true;
                    }
                }

                @Override
                public void onFinish() {
                    if (mOk) {
                        next(index + 1);
                    } else {
                        mCallback.onFinish(mList, false);
                    }
                }
            });
        }
    }
}
