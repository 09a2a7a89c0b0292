/*
 * Shows either the newbie or the daily task list from one server response in a RecyclerView, and
 * sends each tapped task to a screen or a reward request. processArguments stores the type given
 * to the constructor as mType. mType picks which list is shown and which table of type codes
 * onItemClick applies. init sets a vertical layout and fetches once. The adapter is created only
 * inside the fetch callback, so mTaskViewAdapter stays null until a response with code 0 arrives.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.dynamic.activity.DynamicPublishActivity;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.AuthActivity;
import com.CyriNix.main.activity.EditProfileActivity;
import com.CyriNix.main.activity.InviteNewActivity;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.adapter.TaskViewAdapter;
import com.CyriNix.main.bean.TaskBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class TaskViewHolder extends AbsMainViewHolder implements OnItemClickListener<TaskBean> {
    private RecyclerView recyclerTask;
    private TaskViewAdapter mTaskViewAdapter;
    /**
     * 1：新手任务，其他：每日任务
     */
    private int mType;

    public TaskViewHolder(Context context, ViewGroup parentView, int type) {
        super(context, parentView, type);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // Unboxes the first constructor argument, so it must be an Integer.
        mType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_task;
    }

    @Override
    public void init() {
        recyclerTask = findViewById(R.id.recycler_task);
        recyclerTask.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The list is fetched only here, once per holder; nothing refetches it later.
        getTaskList();
    }


    private void getTaskList() {
        MainHttpUtil.getTaskFansList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The "list" array is read by position: index 1 holds newbie tasks and index 2
                    // daily tasks, and index 0 is not read.
                    JSONArray array = JSON.parseObject(info[0]).getJSONArray("list");
                    List<TaskBean> newbieTasks = JSON.parseArray(array.getString(1), TaskBean.class);
                    List<TaskBean> dailyTasks = JSON.parseArray(array.getString(2), TaskBean.class);
                    // Both lists are parsed, but only one is used: mType 1 picks newbie tasks and
                    // any other value, such as 2 or 0, picks daily tasks.
                    mTaskViewAdapter = new TaskViewAdapter(mType == 1 ? newbieTasks : dailyTasks,mContext);
                    mTaskViewAdapter.setOnItemClickListener(TaskViewHolder.this);
                    // A decoration is added on each successful fetch; since the list is fetched
                    // only once, each holder gets one.
                    ItemDecoration decoration = new ItemDecoration(mContext, 0, 0f, 10f);
                    recyclerTask.addItemDecoration(decoration);
                    recyclerTask.setAdapter(mTaskViewAdapter);
                    mTaskViewAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    public void onItemClick(TaskBean bean, int position) {
        // Type codes are strings whose meaning depends on mType: "1" opens profile editing for
        // newbie tasks but the publish screen for daily tasks.
        if (mType == 1) {
            //新手任务
            if (bean.getType().equals("1") || bean.getType().equals("2") || bean.getType().equals("4")) {
                //修改资料
                EditProfileActivity.forward(mContext, 0);

            } else if (bean.getType().equals("3")) {
                //实名认证
                mContext.startActivity(new Intent(mContext, AuthActivity.class));
            } else if (bean.getType().equals("5")) {
                //返回主页
                MainActivity.forward(mContext);
            }
        } else {
            //每日任务

            if (bean.getType().equals("1")) {
                //发动态
                mContext.startActivity(new Intent(mContext, DynamicPublishActivity.class));
            } else if (bean.getType().equals("2")) {
                //领取奖励
                if (bean.getState() == 2) {
                    // State 2 marks a reward ready to claim; any other state on a type "2" daily
                    // task takes the invite path, which needs getIsUserAuth() == 1 on the cached
                    // user bean.
                    MainHttpUtil.getBindReward(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                // Marking the item as state 1 and redrawing only its row sends a
                                // later tap to the invite branch instead of claiming again.
                                bean.setState(1);
                                mTaskViewAdapter.notifyItemChanged(position);
                            }
                            // The server message is shown on success and on failure.
                            ToastUtil.show(msg);
                        }
                    });
                } else {
                    //去邀请用户
                    if (CommonAppConfig.getInstance().getUserBean().getIsUserAuth() == 1) {
                        //认证过了
                        mContext.startActivity(new Intent(mContext, InviteNewActivity.class));
                    } else {
                        //认证没过
                        ToastUtil.show("请先进行实名认证");
                    }
                }
            } else if (bean.getType().equals("3")) {
                //返回主页
                MainActivity.forward(mContext);
            }
        }
    }
}
