/*
 * Home message tab that shows the conversation list. loadData chains three asynchronous steps:
 * local conversation user ids, then user info from the server, then each user's last message,
 * ending in showList. The list reloads on delete and on every ImUserMsgEvent, which arrives on the
 * main thread while the holder is registered, from init to onDestroy. Tapping a row fetches the
 * user's home data, marks the chat read and opens the chat room.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.im.activity.ChatRoomActivity;
import com.CyriNix.im.adapter.ImDsAdapter;
import com.CyriNix.im.bean.ImUserBean;
import com.CyriNix.im.event.ImUserMsgEvent;
import com.CyriNix.im.http.ImHttpUtil;
import com.CyriNix.im.interfaces.ConversationUidsCallback;
import com.CyriNix.im.interfaces.LastMsgInfoListCallback;
import com.CyriNix.im.utils.ImMessageUtil;
import com.CyriNix.main.R;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 消息：会话列表
 */
public class MainMessageViewHolder extends AbsMainViewHolder implements ImDsAdapter.ActionListener {

    private RecyclerView mRecyclerView;
    private View mNoData;
    private ImDsAdapter mAdapter;

    public MainMessageViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_message;
    }

    @Override
    public void init() {
        setStatusHeight();
        mNoData = findViewById(R.id.no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ImDsAdapter(mContext);
        mAdapter.setActionListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Registered here and unregistered in onDestroy, so events sent before init are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {
        ImMessageUtil.getInstance().getConversationUids(new ConversationUidsCallback() {
            @Override
            public void onCallback(String uids) {
                // With no conversations, the empty view is shown without a network call.
                if (TextUtils.isEmpty(uids)) {
                    showList(null);
                    return;
                }
                ImHttpUtil.getImUserInfo(uids, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On a failed reply the earlier list stays as it was.
                        if (code != 0) {
                            return;
                        }
                        // Arrays.toString joins the info entries into one JSON array string.
                        List<ImUserBean> list = JSON.parseArray(Arrays.toString(info), ImUserBean.class);
                        ImMessageUtil.getInstance().getLastMsgInfoList(list, new LastMsgInfoListCallback() {
                            @Override
                            public void onCallback(List<ImUserBean> list) {
                                showList(list);
                            }
                        });
                    }
                });
            }
        });
    }

    private void showList(List<ImUserBean> list) {
        // An empty or null list only toggles the views; the adapter keeps its old rows, hidden.
        boolean empty = list == null || list.isEmpty();
        mNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            mAdapter.setList(list);
        }
    }

    @Override
    public void onItemClick(ImUserBean bean) {
        CommonHttpUtil.getUserHome(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // User data is read from the first info entry.
                    UserBean u = JSON.toJavaObject(JSON.parseObject(info[0]), UserBean.class);
                    // Unread messages are cleared before the chat opens.
                    ImMessageUtil.getInstance().markAllMessagesAsRead(u.getId(), true);
                    ChatRoomActivity.forward(mContext, u, u.isFollowing(), u.isBlacking(), u.getIsAuthorAuth() == 1, true, true);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onItemDelete(ImUserBean bean, int position) {
        // Removes the conversation locally, then reloads the whole list instead of removing one
        // row.
        ImMessageUtil.getInstance().removeConversation(bean.getId());
        loadData();
    }

    @Override
    public void onItemTop(final ImUserBean bean) {
        ImHttpUtil.setTop(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The top flag changes only after the server confirms: 1 becomes 0, any other
                    // value becomes 1. Then the adapter re-sorts.
                    bean.setIstop(bean.getIstop() == 1 ? 0 : 1);
                    mAdapter.refreshSort();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUserMsgEvent(ImUserMsgEvent e) {
        // Any user message event reloads the full list.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown, so no later event calls loadData on a destroyed
        // view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
