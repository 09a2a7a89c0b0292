/*
 * Handles button taps from a dynamic list. Voice taps go to the hosting activity when it is an
 * AbsDynamicActivity and are ignored otherwise. Chat opens a chat room with the post's author.
 * Follow calls the server and, on success, updates every post by that user in the adapter.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.widget.TextView;

import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.dynamic.activity.AbsDynamicActivity;
import com.CyriNix.dynamic.adapter.DynamicListAdapter;
import com.CyriNix.dynamic.bean.DynamicBean;
import com.CyriNix.im.activity.ChatRoomActivity;
import com.CyriNix.im.http.ImHttpUtil;

/**
 * 动态列表的按钮：语音交给所在的 AbsDynamicActivity 播放，聊天打开聊天页，关注切换关注
 */
class DynamicActionListener implements DynamicListAdapter.VoiceActionListener {

    private final Context mContext;
    private final DynamicListAdapter mAdapter;

    DynamicActionListener(Context context, DynamicListAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    @Override
    public void onVoicePlay(DynamicBean bean, TextView textView) {
        // Passes the clip length and the text view first, then starts playback of the post's
        // voice.
        if (mContext instanceof AbsDynamicActivity) {
            ((AbsDynamicActivity) mContext).setVoiceInfo(bean.getLength(), textView);
            ((AbsDynamicActivity) mContext).playVoice(bean.getVoice());
        }
    }

    @Override
    public void onVoicePause(DynamicBean bean) {
        if (mContext instanceof AbsDynamicActivity) {
            ((AbsDynamicActivity) mContext).pauseVoice();
        }
    }

    @Override
    public void onVoiceResume(DynamicBean bean) {
        if (mContext instanceof AbsDynamicActivity) {
            ((AbsDynamicActivity) mContext).resumeVoice(bean.getVoice());
        }
    }

    @Override
    public void onVoiceStop(DynamicBean bean) {
        if (mContext instanceof AbsDynamicActivity) {
            ((AbsDynamicActivity) mContext).stopVoice();
        }
    }

    @Override
    public void onChat(DynamicBean bean) {
        UserBean u = bean.getUserinfo();
        // A post with no user info does nothing.
        if (u != null) {
            ChatRoomActivity.forward(mContext, u, u.isFollowing(), u.isBlacking(), u.getIsAuthorAuth() == 1, true, true);
        }
    }

    @Override
    public void onFollow(final String uid, final int followType) {
        ImHttpUtil.setAttention("setAttent", uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown whether or not the change succeeded.
                ToastUtil.show(msg);
                if (code == 0) {
                    // One user can own several posts, so each matching post gets the new follow
                    // state; posts without user info are skipped.
                    for (DynamicBean bean : mAdapter.getList()) {
                        if (uid.equals(bean.getUid()) && bean.getUserinfo() != null) {
                            bean.getUserinfo().setAttent2(followType);
                        }
                    }
                    // A full refresh is used because the matching posts can be anywhere in the
                    // list.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
