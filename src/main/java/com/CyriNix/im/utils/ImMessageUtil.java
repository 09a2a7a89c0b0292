/*
 * Wraps the IM SDK in a lazily created singleton whose constructor registers the only new-message
 * listener. Login is remembered by uid so repeated calls do nothing, and login success, reading
 * and deleting conversations post ImUnReadCountEvent. Each query converts the SDK's async answer
 * into one of this module's callback interfaces and falls back to "0", "" or the unchanged list on
 * error. Messages are built into ImMessageBean objects first and sent with sendMessage.
 */
package com.CyriNix.im.utils;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.util.Log;

import com.CyriNix.common.CommonAppContext;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.im.R;
import com.CyriNix.im.bean.ImMessageBean;
import com.CyriNix.im.bean.ImUserBean;
import com.CyriNix.im.event.ImUnReadCountEvent;
import com.CyriNix.im.event.ImUserMsgEvent;
import com.CyriNix.im.interfaces.AllUnReadMsgCountCallback;
import com.CyriNix.im.interfaces.ConversationUidsCallback;
import com.CyriNix.im.interfaces.LastMsgInfoListCallback;
import com.CyriNix.im.interfaces.SendMsgResultCallback;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's one-to-one messaging over the IM SDK: login with the signature the login answer stored in SP
 * "txImUserSign", conversations and unread counts, creating and sending messages. A message that arrives plays the
 * chat sound (unless closed) and is posted on EventBus, followed by ImUserMsgEvent.
 */
public class ImMessageUtil {

    private static final String TAG = "ImMessageUtil";
    /**
     * Created once through the synchronized getInstance, so the message listener is not added
     * twice.
     */
    private static ImMessageUtil sInstance;
    /**
     * The uid being logged in or logged in; null after a failed login or a logout.
     */
    private String mLoginUid;
    /**
     * Loaded from "chatMusicClose" at construction; setCloseChatMusic changes only this field.
     */
    private boolean mCloseChatMusic;

    private ImMessageUtil() {
        mCloseChatMusic = SpUtil.getInstance().getBooleanValue("chatMusicClose");
        V2TIMManager.getInstance().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (!mCloseChatMusic) {
                    playRing();
                }
                // The bean's uid is the sender, and it is posted before ImUserMsgEvent.
                EventBus.getDefault().post(new ImMessageBean(msg.getSender(), msg));
                EventBus.getDefault().post(new ImUserMsgEvent());
            }
        });
    }

    public static synchronized ImMessageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImMessageUtil();
        }
        return sInstance;
    }

    /**
     * called on every tab load: logs in only when not yet logged in as this uid
     */
    public void loginImClient(final String uid) {
        if (TextUtils.isEmpty(uid) || uid.equals(mLoginUid)) {
            return;
        }
        // Set before the async login, so a second call with the same uid returns at once even
        // while the first is pending.
        mLoginUid = uid;
        // An absent signature is sent as an empty string.
        V2TIMManager.getInstance().login(uid, SpUtil.getInstance().getStringValue("txImUserSign", ""), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new ImUnReadCountEvent());
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "IM login failed: " + code + " " + desc);
                // Clearing it lets the next call with this uid try again.
                mLoginUid = null;
            }
        });
    }

    public void logoutImClient() {
        // Cleared at once, so a later login goes through whatever the logout result.
        mLoginUid = null;
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "IM logout failed: " + code + " " + desc);
            }
        });
    }

    public void setCloseChatMusic(boolean closeChatMusic) {
        mCloseChatMusic = closeChatMusic;
    }

    public void getAllUnReadMsgCount(final AllUnReadMsgCountCallback callback) {
        V2TIMManager.getInstance().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long count) {
                // A count of 12 arrives as "12".
                callback.onCallback(String.valueOf(count));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onCallback("0");
            }
        });
    }

    public void getConversationUids(final ConversationUidsCallback callback) {
        V2TIMManager.getInstance().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                List<String> uids = new ArrayList<>();
                for (V2TIMConversation c : list) {
                    uids.add(c.getUserID());
                }
                // Conversations with users "a" and "b" give "a,b"; none give "".
                callback.onCallback(TextUtils.join(",", uids));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onCallback("");
            }
        });
    }

    /**
     * fills each user's last message, its time and the unread count from that user's conversation
     */
    public void getLastMsgInfoList(final List<ImUserBean> list, final LastMsgInfoListCallback callback) {
        V2TIMManager.getInstance().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                // Keyed by user id; if two conversations share one, the later one wins.
                Map<String, V2TIMConversation> map = new HashMap<>();
                for (V2TIMConversation c : conversations) {
                    map.put(c.getUserID(), c);
                }
                // Fills the caller's beans in place and returns that same list; null gives an
                // empty list.
                List<ImUserBean> result = list != null ? list : new ArrayList<ImUserBean>();
                for (ImUserBean bean : result) {
                    V2TIMConversation c = map.get(bean.getId());
                    V2TIMMessage last = c != null ? c.getLastMessage() : null;
                    // A user with no conversation or no last message keeps the values the bean
                    // already had.
                    if (last != null) {
                        bean.setLastMessage(getMessageText(last));
                        // The SDK timestamp is in seconds; times 1000 gives milliseconds, as Date
                        // expects.
                        bean.setLastTime(getTimeText(last.getTimestamp() * 1000));
                        bean.setUnReadCount(c.getUnreadCount());
                    }
                }
                callback.onCallback(result);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onCallback(list != null ? list : new ArrayList<ImUserBean>());
            }
        });
    }

    public void markAllMessagesAsRead(String uid, final boolean needRefresh) {
        V2TIMManager.getInstance().markC2CMessageAsRead(uid, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Errors are ignored, and the event is posted only when the caller asks for it.
                if (needRefresh) {
                    EventBus.getDefault().post(new ImUnReadCountEvent());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void removeConversation(String uid) {
        // Passes uid as the conversation id; on success the unread count is refreshed.
        V2TIMManager.getInstance().deleteConversation(uid, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new ImUnReadCountEvent());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public ImMessageBean createDaShanTextMessage(String toUid, String text) {
        return new ImMessageBean(toUid, V2TIMManager.getInstance().createTextMessage(text));
    }

    public ImMessageBean createDashanVoiceMessage(String toUid, File file, long duration) {
        // Duration arrives in milliseconds and is cut to whole seconds: 3500 becomes 3.
        return new ImMessageBean(toUid, V2TIMManager.getInstance().createSoundMessage(file.getAbsolutePath(), (int) (duration / 1000)));
    }

    public ImMessageBean createImageMessage(String toUid, String path) {
        return new ImMessageBean(toUid, V2TIMManager.getInstance().createImageMessage(path));
    }

    /**
     * sends the bean's message to toUid (one bean may go to several users)
     */
    public void sendMessage(String toUid, ImMessageBean bean, final SendMsgResultCallback callback) {
        V2TIMManager.getInstance().sendMessage(bean.getTimRawMessage(), toUid, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                // The callback may be null, and then the result is only logged.
                if (callback != null) {
                    callback.onSendFinish(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send failed: " + code + " " + desc);
                if (callback != null) {
                    callback.onSendFinish(false);
                }
            }
        });
    }

    private String getMessageText(V2TIMMessage msg) {
        // Image and sound messages show a localized label; any other type falls back to getText,
        // the text of a text message.
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return WordUtil.getString(R.string.im_msg_image);
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return WordUtil.getString(R.string.im_msg_voice);
            default:
                return msg.getText();
        }
    }

    /**
     * "HH:mm" for today, "MM-dd" for an earlier day
     */
    private String getTimeText(long millis) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Compares yyyyMMdd strings of the message and now; a different year with the same day
        // still shows as month-day.
        boolean today = day.format(new Date(millis)).equals(day.format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(new Date(millis));
    }

    private void playRing() {
        // Uses the default notification sound; a null ringtone plays nothing.
        Ringtone ringtone = RingtoneManager.getRingtone(CommonAppContext.sInstance,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
