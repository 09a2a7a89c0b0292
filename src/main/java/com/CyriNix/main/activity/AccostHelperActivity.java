/*
 * Shows a list of recommended users to greet, lets the user tick them one by one or all at once,
 * and sends a greeting either to one tapped user or to every ticked user. The list and a greeting
 * text come from one recommend request for page 1, made at start and again on the replace button.
 * Selection lives in each bean's check flag inside the adapter, while isSelectAll and the header
 * icon mirror it and are changed by the activity's clicks and by the adapter's select-all
 * listener. Each send first asks the server through checkDashan, goes on only on code 0 and
 * otherwise shows the server message.
 */
package com.CyriNix.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.AccostHelperListAdapter;
import com.CyriNix.main.bean.RecommendUserBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.utils.SendAccostUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键搭讪列表页
 */

public class AccostHelperActivity extends AbsActivity implements View.OnClickListener {
    private ImageView icSelectAll;
    private RecyclerView rvList;
    private TextView tvAccostNumTip;

    /**
     * Drives the header button: when true the next tap clears every check, when false it checks
     * every row; it starts true before any data has loaded.
     */
    private boolean isSelectAll = true;//是否处于全选状态  默认全选
    private AccostHelperListAdapter mAdapter;
    private List<RecommendUserBean> userBeanList;
    private String mSendMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accost_helper;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.accost_helper));
        findViewById(R.id.btn_all).setOnClickListener(this);
        findViewById(R.id.btn_one_key).setOnClickListener(this);
        findViewById(R.id.btn_replace).setOnClickListener(this);
        findViewById(R.id.tv_vip).setOnClickListener(this);
        icSelectAll = findViewById(R.id.ic_select_all);
        tvAccostNumTip = findViewById(R.id.tv_accost_num_tip);
        // The daily free count comes from the app config; with a value of 5 the tip reads
        // 每天可免费搭讪5次哦！.
        tvAccostNumTip.setText(String.format("每天可免费搭讪%s次哦！", CommonAppConfig.getInstance().getConfig().getDashan_num()));
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.addItemDecoration(new ItemDecoration(mContext, 0x00000000, 0, 10));
        mAdapter = new AccostHelperListAdapter();
        rvList.setAdapter(mAdapter);
        // A tap on a child view of a row greets that single user at once, whatever its check
        // state.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendUserBean bean = mAdapter.getItem(position);
                if (null != bean){
                    beckoing(bean.getId());
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendUserBean bean = mAdapter.getItem(position);
                if (null != bean){
                    bean.setCheck(!bean.isCheck());
                    // Passing the "check" payload asks for a partial rebind of that row rather
                    // than a full one.
                    mAdapter.notifyItemChanged(position,"check");
                }
                // Only the return to full selection is handled here; leaving it is done by the
                // select-all listener below, which clears the flag and swaps the icon.
                if (mAdapter.isAllSelect()){
                    isSelectAll = true;
                    icSelectAll.setImageResource(R.mipmap.icon_select_all);
                }
            }
        });
        mAdapter.setOnIsSelectAllListener(new AccostHelperListAdapter.OnIsSelectAllListener() {
            @Override
            public void onSelectAll(RecommendUserBean bean, int position) {
                isSelectAll = false;
                icSelectAll.setImageResource(R.mipmap.icon_incomplete_selection);
            }
        });
        // Loads page 1 on start; the replace button repeats the same call, so a new batch replaces
        // the shown data instead of being appended.
        getRecommendList(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_all) {
            if (isSelectAll) {  //全选状态

                // Unchecks every row and notifies each one, so a list of N rows costs N partial
                // rebinds.
                isSelectAll = false;
                //设置当前item
                for (int i=0;i<mAdapter.getData().size();i++){
                    RecommendUserBean bean = mAdapter.getItem(i);
                    if (null != bean){
                        bean.setCheck(false);
                        mAdapter.notifyItemChanged(i,"check");
                    }
                }
                icSelectAll.setImageResource(R.mipmap.icon_incomplete_selection);
            } else {  //不是全选状态

                // Checks every row again, the mirror of the branch above, and restores the
                // full-selection icon.
                isSelectAll = true;
                //设置当前item
                for (int i=0;i<mAdapter.getData().size();i++){
                    RecommendUserBean bean = mAdapter.getItem(i);
                    if (null != bean){
                        bean.setCheck(true);
                        mAdapter.notifyItemChanged(i,"check");
                    }
                }
                icSelectAll.setImageResource(R.mipmap.icon_select_all);
            }

        } else if (id == R.id.btn_one_key) {

            sendMsg();
        } else if (id == R.id.btn_replace) {
            getRecommendList(1);
        }else if (id == R.id.tv_vip){
            startActivity(new Intent(mContext,VipOpenActivity.class));
        }
    }
    private void getRecommendList(int page) {
        MainHttpUtil.getRecommendList(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] holds one JSON object carrying both the greeting text and the user
                    // array; the parsed list is kept in userBeanList and becomes the adapter data.
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    mSendMsg = jsonObject.getString("sayhelloinfo");
                    String recommendlist = jsonObject.getString("recommendlist");
                    userBeanList = JSON.parseArray(recommendlist, RecommendUserBean.class);
                    mAdapter.setNewData(userBeanList);
                } else {
                    // A non-zero code only shows the server message, and the previous list stays
                    // in place.
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 打招呼
     */
    private void beckoing(String uid) {
        List<String> list = new ArrayList<>();
        list.add(uid);
        // The server check runs before every single greeting; only code 0 passes the uid on to
        // SendAccostUtils.
        MainHttpUtil.checkDashan(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    SendAccostUtils.getInstance().send(mContext,uid);
                }else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 一键搭讪
     */
    private void sendMsg() {
        // Nothing is sent before the first list has loaded or when it came back empty.
        if (userBeanList == null || userBeanList.size() == 0) {
            return;
        }
        // Selected ids are read at click time and captured by the callback, so check changes made
        // while the check request runs do not alter what is sent.
        List<String> mUids = mAdapter.getSelectedUIds();
        if (mUids == null || mUids.size() == 0) {
            ToastUtil.show(WordUtil.getString(R.string.choose_user));
            return;
        }
        MainHttpUtil.checkDashan(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    SendAccostUtils.getInstance().send(mContext, mUids, new CommonCallback<Integer>() {
                        @Override
                        public void callback(Integer i) {

                        }

                    });
                }else {
                    // A refused check shows the server message and sends nothing.
                    ToastUtil.show(msg);
                }
            }
        });
    }

}
