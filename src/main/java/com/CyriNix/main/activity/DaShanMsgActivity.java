/*
 * Lists the IM conversation users whose ids come back from getDashanList, each with their last
 * message, and lets the user open, delete or pin one. loadData runs a chain of asynchronous steps:
 * local conversation ids, the server filter, user info, then last messages. Only the last step
 * fills the adapter. The adapter reports taps back through the ImDsAdapter.ActionListener methods,
 * and every ImUserMsgEvent on the EventBus reruns the whole chain.
 */
package com.CyriNix.main.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.activity.AbsActivity;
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
 * 搭讪消息
 */
public class DaShanMsgActivity extends AbsActivity implements ImDsAdapter.ActionListener {
    private RecyclerView mRecyclerDaShanMsg;
    private ImDsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashan_msg;
    }

    @Override
    protected void main() {
        // Registration here pairs with the unregister call in onDestroy. Events may arrive before
        // the first load finishes, and each event starts another load.
        EventBus.getDefault().register(this);
        setTitle("搭讪消息");
        mRecyclerDaShanMsg = (RecyclerView) findViewById(R.id.recycler_da_shan_msg);
        mRecyclerDaShanMsg.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ImDsAdapter(mContext);
        mAdapter.setActionListener(this);
        mRecyclerDaShanMsg.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        ImMessageUtil.getInstance().getConversationUids(new ConversationUidsCallback() {
            @Override
            public void onCallback(String uids) {
                // An empty id string ends the chain, so no request is sent and the list keeps
                // whatever it showed before.
                if (!TextUtils.isEmpty(uids)) {
                    ImHttpUtil.getDashanList(uids, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                // Arrays.toString joins the reply as "[a, b]" so fastjson can
                                // parse it as one array. Empty entries are skipped and every kept
                                // id gets a trailing comma, so 12, "" and 34 become "12,34,".
                                List<String> list=JSON.parseArray(Arrays.toString(info), String.class);
                                StringBuilder sb=new StringBuilder();
                                for (String s : list) {
                                    if(!TextUtils.isEmpty(s)){
                                        sb.append(s);
                                        sb.append(",");
                                    }
                                }
                                //获取im用户列表
                                ImHttpUtil.getImUserInfo(sb.toString(), new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        if (code == 0) {
                                            // The same parse is done here into ImUserBean objects,
                                            // which go to getLastMsgInfoList; its callback
                                            // receives the list that is then shown.
                                            List<ImUserBean> list = JSON.parseArray(Arrays.toString(info), ImUserBean.class);
                                            ImMessageUtil.getInstance().getLastMsgInfoList(list, new LastMsgInfoListCallback() {
                                                @Override
                                                public void onCallback(List<ImUserBean> list) {
                                                    // An empty result hides the list; otherwise the
                                                    // adapter's content is replaced with the new list.
                                                    mRecyclerDaShanMsg.setVisibility(list.isEmpty()? View.GONE:View.VISIBLE);
                                                    if (mRecyclerDaShanMsg != null && mAdapter != null) {
                                                        mAdapter.setList(list);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    @Override
                                    public void onCacheSuccess(int code, String msg, String[] info) {
                                        // A cached reply runs the same path as a live one, so the
                                        // list can be filled from cache first and replaced again
                                        // when onSuccess arrives.
                                        super.onCacheSuccess(code, msg, info);
                                        if (code == 0) {
                                            List<ImUserBean> list = JSON.parseArray(Arrays.toString(info), ImUserBean.class);
                                            ImMessageUtil.getInstance().getLastMsgInfoList(list, new LastMsgInfoListCallback() {
                                                @Override
                                                public void onCallback(List<ImUserBean> list) {
                                                    mRecyclerDaShanMsg.setVisibility(list.isEmpty()? View.GONE:View.VISIBLE);
                                                    if (mRecyclerDaShanMsg != null && mAdapter != null) {
                                                        mAdapter.setList(list);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(final ImUserBean bean) {
        // Two requests run before the chat opens. The ban status check must return code 0, or its
        // message is shown and the chain stops; after that, the user's home data is fetched.
        if (bean != null) {
            CommonHttpUtil.getUserBanStatus(bean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code != 0) {
                        ToastUtil.show(msg);
                        return;
                    }
                    CommonHttpUtil.getUserHome(bean.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                // Only the first reply element is read as the user. All of that
                                // user's messages are marked read, then the chat room opens with
                                // the isFollowing, isBlacking and author-auth flags taken from the
                                // user.
                                UserBean u = JSON.toJavaObject(JSON.parseObject(info[0]), UserBean.class);
                                ImMessageUtil.getInstance().markAllMessagesAsRead(u.getId(), true);
                                ChatRoomActivity.forward(mContext, u, u.isFollowing(), u.isBlacking(), u.getIsAuthorAuth() == 1, true, true);
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onItemDelete(ImUserBean u, int position) {
        // Removes the conversation through ImMessageUtil only; this method does not touch the
        // adapter itself.
        ImMessageUtil.getInstance().removeConversation(u.getId());
    }

    @Override
    public void onItemTop(final ImUserBean u) {
        ImHttpUtil.setTop(u.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // On code 0 the pin flag flips locally (1 becomes 0, anything else becomes 1)
                    // and refreshSort reorders the list. A failure changes nothing and shows no
                    // message.
                    u.setIstop(u.getIstop() == 1 ? 0 : 1);
                    mAdapter.refreshSort();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUserMsgEvent(ImUserMsgEvent e) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
