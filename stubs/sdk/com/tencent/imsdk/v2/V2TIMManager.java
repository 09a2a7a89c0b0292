// Stand-in for the Tencent Cloud IM SDK (com.tencent.imsdk.v2.V2TIMManager, with what ImMessageUtil uses of its
// message and conversation managers merged in): no IM server here; everything lives in memory in this process.
// What is sent is stored in both users' conversations (unread for the receiver); deliverTextMessage (a test's own
// call) delivers an incoming message to the logged-in user. Callbacks come on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversations are kept per user in memory only, so they outlast logout and return on the same
 * user's next login, but nothing is written to disk as the SDK's local store is.
 */
public class V2TIMManager {

    private static final V2TIMManager sInstance = new V2TIMManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, LinkedHashMap<String, V2TIMConversation>> mStore = new HashMap<>();
    private final List<V2TIMAdvancedMsgListener> mListeners = new ArrayList<>();
    private String mLoginUser;

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    /**
     * Any user and any signature succeed, with no initSDK needed first, unlike the SDK, which
     * checks the signature with its server.
     */
    public synchronized void login(String userID, String userSig, final V2TIMCallback callback) {
        mLoginUser = userID;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public synchronized void logout(final V2TIMCallback callback) {
        mLoginUser = null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public synchronized void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        mListeners.add(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, text);
    }

    /**
     * The image path is ignored; the message carries only its type, with no image.
     */
    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, null);
    }

    /**
     * The sound path and duration are ignored; the message carries only its type.
     */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, null);
    }

    public synchronized void sendMessage(V2TIMMessage message, String receiver, final V2TIMValueCallback<V2TIMMessage> callback) {
        if (mLoginUser == null || receiver == null || receiver.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(6014, "not logged in or no receiver");
                }
            });
            return;
        }
        final V2TIMMessage sent = store(mLoginUser, receiver, mLoginUser, message);
        store(receiver, mLoginUser, mLoginUser, message);
        conversations(receiver).get(mLoginUser).unreadCount++;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(sent);
            }
        });
    }

    /**
     * the logged-in user's conversations, the latest first
     */
    public synchronized void getConversationList(final V2TIMValueCallback<List<V2TIMConversation>> callback) {
        // The whole list comes at once, with no paging by nextSeq and count as in the SDK's call.
        final List<V2TIMConversation> list = new ArrayList<>(conversations().values());
        Collections.reverse(list);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    public synchronized void getTotalUnreadMessageCount(final V2TIMValueCallback<Long> callback) {
        long count = 0;
        for (V2TIMConversation c : conversations().values()) {
            count += c.unreadCount;
        }
        final long total = count;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(total);
            }
        });
    }

    public synchronized void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMConversation c = conversations().get(userID);
        if (c != null) {
            c.unreadCount = 0;
        }
        succeed(callback);
    }

    public synchronized void deleteConversation(String userID, V2TIMCallback callback) {
        // This takes the bare user ID, where the SDK's deleteConversation takes a conversation ID
        // (c2c_ followed by the user ID).
        conversations().remove(userID);
        succeed(callback);
    }

    /**
     * a test's own call: userID sends the logged-in user a text message
     */
    public synchronized void deliverTextMessage(String fromUserID, String text) {
        if (mLoginUser == null) {
            return;
        }
        final V2TIMMessage msg = store(mLoginUser, fromUserID, fromUserID, createTextMessage(text));
        conversations(mLoginUser).get(fromUserID).unreadCount++;
        final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>(mListeners);
        post(new Runnable() {
            @Override
            public void run() {
                for (V2TIMAdvancedMsgListener l : listeners) {
                    l.onRecvNewMessage(msg);
                }
            }
        });
    }

    private V2TIMMessage store(String owner, String peer, String sender, V2TIMMessage message) {
        V2TIMMessage msg = message.copy();
        msg.sender = sender;
        msg.userID = peer;
        msg.timestamp = System.currentTimeMillis() / 1000;
        LinkedHashMap<String, V2TIMConversation> map = conversations(owner);
        V2TIMConversation c = map.remove(peer);
        if (c == null) {
            c = new V2TIMConversation(peer);
        }
        c.messages.add(msg);
        map.put(peer, c);
        return msg;
    }

    private LinkedHashMap<String, V2TIMConversation> conversations() {
        return conversations(mLoginUser);
    }

    private LinkedHashMap<String, V2TIMConversation> conversations(String owner) {
        LinkedHashMap<String, V2TIMConversation> map = mStore.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            if (owner != null) {
                mStore.put(owner, map);
            }
        }
        return map;
    }

    private void succeed(final V2TIMCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
