/*
 * Sends a greeting to one or more users: it asks the server for greeting content for the
 * comma-joined user ids, then sends the returned text and, if present, a downloaded voice clip as
 * instant messages to each user. Results go back to the caller through an integer callback code
 * and, on success, through a listener that receives the tag set before sending. After messages are
 * handed off, a BeckonEvent is posted on the event bus, and each finished media send posts a
 * selfMessage event. A Handler resends a message bean passed with code 101 to the uid it carries.
 */
package com.CyriNix.main.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.CyriNix.common.event.CustomEvent;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.DownloadUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.im.bean.ImMessageBean;
import com.CyriNix.im.interfaces.SendMsgResultCallback;
import com.CyriNix.im.utils.ImMessageUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.event.BeckonEvent;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared instance, so tag and the success listener are shared too; each request keeps the
 * ones set when it was sent, even if a later send overwrites them while it is pending.
 */
public class SendAccostUtils {
    /**
     * Created lazily by getInstance; the per-call fields below are shared by every caller.
     */
    private static SendAccostUtils instance;
    private String tag;
    private OnSendSuccessListener onSendSuccessListener;

    /**
     * Created with the no-argument Handler constructor when the singleton is built, so it uses the
     * Looper of the thread that first calls getInstance.
     */
    private MyHandler mHandler = new MyHandler();

    public static SendAccostUtils getInstance() {
        // Double-checked creation: the outer check skips the lock once the instance exists, and
        // the inner one stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SendAccostUtils.class) {
                if (instance == null) {
                    instance = new SendAccostUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Stores the tag and listener on the shared instance, then delegates with a no-op callback;
     * the list-based overload reads them when the request starts.
     */
    public void send(Context context, String uid, String tag, OnSendSuccessListener onSendSuccessListener) {
        this.onSendSuccessListener = onSendSuccessListener;
        this.tag = tag;
        send(context, Collections.singletonList(uid), new CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
            }
        });
    }

    public void send(Context context, String uid) {
        // Clears any tag and listener left by an earlier call, so this send reports to no
        // listener.
        this.tag = "";
        this.onSendSuccessListener = null;
        send(context, Collections.singletonList(uid), new CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
            }
        });
    }


    public void send(Context context, List<String> toUidList, CommonCallback<Integer> callback) {
        // A null or empty list returns with no request and no callback call.
        if (toUidList == null || toUidList.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String uid : toUidList) {
            stringBuilder.append(uid);
            stringBuilder.append(",");
        }
        // Drops the trailing comma, so ["7","9"] gives "7,9"; the list is known to be non-empty
        // here, so there is always a comma to remove.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        final String tag = this.tag;
        final OnSendSuccessListener onSendSuccessListener = this.onSendSuccessListener;
        CommonHttpUtil.getBeckoning(stringBuilder.toString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Callback codes: 1 means the server accepted the greeting, 2 means it was
                    // refused; callers reading the Integer depend on these values.
                    callback.callback(1);
                    // The payload is the first info entry, a JSON object; either greeting part may
                    // be absent, and each part that is present is sent on its own.
                    JSONObject jsonObject = JSONObject.parseObject(info[0]);
                    String sayHelloInfo = jsonObject.getString("sayhelloinfo");
                    String sayHelloVoice = jsonObject.getString("sayhellovoice");
                    if (sayHelloInfo != null) {
                        sendText(toUidList, sayHelloInfo);
                    }
                    if (sayHelloVoice != null) {
                        sendVoiceMsg(context, toUidList, sayHelloVoice);
                    }
                    // The listener is called right after the text and voice sends are started, not
                    // when the messages finish.
                    if (onSendSuccessListener != null) {
                        onSendSuccessListener.onSendSuccess(tag);
                    }
                } else if (code == 1008) {
                    //余额不足
                    DialogUitl.showMoneyNoDialog(context);
                    callback.callback(2);
                } else {
                    // Any other code shows the server's message and reports failure.
                    ToastUtil.show(msg);
                    callback.callback(2);
                }
            }
        });
    }

    /**
     * Sends the same text to each user one at a time, creating a separate message per recipient;
     * send results are ignored.
     */
    private void sendText(List<String> toUidList, String info) {
        for (int i = 0; i < toUidList.size(); i++) {
            ImMessageBean textMessage = ImMessageUtil.getInstance().createDaShanTextMessage(toUidList.get(i), info);
            ImMessageUtil.getInstance().sendMessage(toUidList.get(i), textMessage, new SendMsgResultCallback() {
                @Override
                public void onSendFinish(boolean success) {

                }
            });
        }
        // The success toast and BeckonEvent happen once after the loop, before any send result
        // arrives.
        ToastUtil.show(WordUtil.getString(R.string.send_success));
        EventBus.getDefault().post(new BeckonEvent());
    }

    private void sendVoiceMsg(Context context, List<String> toUidList, String voiceUrl) {
        DownloadUtil downloadUtil = new DownloadUtil();
        // The file name carries the current time, so repeated greetings do not reuse one cached
        // file.
        downloadUtil.download("ad_voice", context.getCacheDir(), "say_hello" + System.currentTimeMillis(), voiceUrl, new DownloadUtil.Callback() {
            @Override
            public void onSuccess(File file) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    // The duration is read by preparing a player on the remote URL, not on the
                    // downloaded file; prepare blocks until that source is ready.
                    mediaPlayer.setDataSource(voiceUrl);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    // Without a prepared player there is no duration, so no voice message is sent.
                    e.printStackTrace();
                    mediaPlayer.release();
                    return;
                }
                long duration = mediaPlayer.getDuration();
                mediaPlayer.release();
                // The downloaded file and the duration in milliseconds from getDuration together
                // build the voice message.
                ImMessageBean message = ImMessageUtil.getInstance().createDashanVoiceMessage("", file, duration);
                sendImMessage(message, toUidList);
            }

            @Override
            public void onProgress(int progress) {

            }

            // A failed download sends nothing and reports nothing to the caller.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Follows the same download pattern as the voice path but builds an image message from the
     * cached file's absolute path.
     */
    private void sendPhoto(Context context, List<String> toUidList, String photoUrl) {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.download("ad_photo", context.getCacheDir(), "say_hello" + System.currentTimeMillis(), photoUrl, new DownloadUtil.Callback() {
            @Override
            public void onSuccess(File file) {
                ImMessageBean message = ImMessageUtil.getInstance().createImageMessage("", file.getAbsolutePath());
                sendImMessage(message, toUidList);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * One message bean is shared by all recipients; the toast and BeckonEvent fire before any send
     * completes.
     */
    private void sendImMessage(ImMessageBean messageBean, List<String> toUidList) {
        ToastUtil.show(WordUtil.getString(R.string.send_success));
        for (int i = 0; i < toUidList.size(); i++) {
            sendMsg(toUidList.get(i), messageBean);
        }
        EventBus.getDefault().post(new BeckonEvent());
    }

    /**
     * Posts selfMessage whether or not the send succeeded, carrying the bean that was sent.
     */
    private static void sendMsg(String toUid, ImMessageBean messageBean) {
        ImMessageUtil.getInstance().sendMessage(toUid, messageBean, new SendMsgResultCallback() {
            @Override
            public void onSendFinish(boolean success) {
                EventBus.getDefault().post(new CustomEvent<>("selfMessage", messageBean));

            }
        });
    }

    public static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with what 101 must carry an ImMessageBean in obj, or the cast throws; other
            // codes are ignored.
            if (msg.what == 101) {
                ImMessageBean bean = (ImMessageBean) msg.obj;
                sendMsg(bean.getUid(), bean);
            }
        }
    }

    /**
     * Replaces the shared listener; the next list-based send picks it up, but a request already
     * pending keeps the listener it captured.
     */
    public void setOnSendSuccessListener(OnSendSuccessListener onSendSuccessListener) {
        this.onSendSuccessListener = onSendSuccessListener;
    }

    /**
     * Receives the tag that was current when the successful request was sent, which is an empty
     * string for the uid-only overload.
     */
    public interface OnSendSuccessListener {
        void onSendSuccess(String tag);
    }
}
