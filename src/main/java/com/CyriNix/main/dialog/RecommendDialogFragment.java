/*
 * Shows recommended users in a three-column grid, loaded one page at a time from the server, and
 * lets the user send a greeting to the users selected. Each load replaces the grid and updates the
 * greeting, the tips text and the total page count; an empty page or a failing code closes the
 * dialog. The change button walks through the pages. The send button collects the selected user
 * ids, hands them to SendAccostUtils and reloads the page when that reports 1. canCancel returns
 * false for this dialog.
 */
package com.CyriNix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.RecommendAdapter;
import com.CyriNix.main.bean.RecommendUserBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.utils.SendAccostUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

public class RecommendDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private int mPage = 1;
    /**
     * Total page count, 1 before any reply and then set from each response's pages value.
     */
    private int mTotalPage = 1;
    private TagFlowLayout labelUser;
    private RecyclerView mRvUser;
    private RecommendAdapter mAdapter;
    /**
     * Greeting text from the latest response.
     */
    private String mSendMsg;
    private TextView mTvName;
    private TextView mTvTips;
    /**
     * Users of the page last loaded; sendMsg indexes this list with tag positions.
     */
    private List<RecommendUserBean> userBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recommend;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_send_msg).setOnClickListener(this);
        findViewById(R.id.btn_change).setOnClickListener(this);
        labelUser = (TagFlowLayout) findViewById(R.id.label_user);
        mRvUser = (RecyclerView) findViewById(R.id.rv_user);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvTips = (TextView) findViewById(R.id.tv_tips);

        // Three users per row.
        mRvUser.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRvUser.addItemDecoration(new ItemDecoration(mContext, 0, 0, 5));
        mAdapter = new RecommendAdapter();
        mRvUser.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.updateData(position);
            }
        });
        labelUser.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
        // Loads page 1 as soon as the views are ready.
        getRecommendList(mPage);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();
        } else if (i == R.id.btn_send_msg) {
            sendMsg();
        } else if (i == R.id.btn_change) {
            // Pages cycle. Reaching mTotalPage loads that page, shows a toast and resets to 0, so
            // the next press asks for page 1. With 3 pages, presses load 2, 3 (with the toast), 1,
            // 2, 3 and so on. Going past it (one page, or none given) loads the last page, or 1.
            ++mPage;
            if (mPage >= mTotalPage) {
                mPage = Math.max(mTotalPage, 1);
                getRecommendList(mPage);
                ToastUtil.show(R.string.all_show_finish);
                mPage = 0;
            } else {
                getRecommendList(mPage);
            }

        }
    }

    private void getRecommendList(int page) {
        MainHttpUtil.getRecommendList(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 the first info string is one JSON object carrying pages, sayhelloinfo,
                // recommendinfo and recommendlist.
                if (code == 0) {
                    JSONObject data = JSON.parseObject(info[0]);
                    // getIntValue returns 0 when pages is absent, and the change button then
                    // treats the list as a single page.
                    mTotalPage = data.getIntValue("pages");
                    mSendMsg = data.getString("sayhelloinfo");
                    String recommendinfo = data.getString("recommendinfo");
                    UserBean ub = CommonAppConfig.getInstance().getUserBean();
                    if (ub != null) {
                        // The Hi string is a format with one placeholder, filled with the current
                        // user's nickname; this is skipped when no user is stored.
                        mTvName.setText(String.format(WordUtil.getString(R.string.Hi),ub.getUserNiceName()));
                    }
                    mTvTips.setText(recommendinfo);
                    String recommendlist = data.getString("recommendlist");
                    userBeans = JSON.parseArray(recommendlist, RecommendUserBean.class);
                    if (userBeans != null && !userBeans.isEmpty()) {
                        // setNewData replaces the grid's contents with this page.
                        mAdapter.setNewData(userBeans);
                    } else {
                        // An empty or missing list closes the dialog after a toast.
                        ToastUtil.show("当前没有更多的人咯！");
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the request tagged getRecommendList before teardown.
        MainHttpUtil.cancel("getRecommendList");
        super.onDestroy();
    }

    private void sendMsg() {
        // Starts with the grid's checked ids, then appends an id for each position selected in the
        // tag layout, indexed into the current page's users. Nothing is sent when the combined
        // list is empty; a toast asks the user to choose instead.
        List<String> uids = mAdapter.getAllCheckedUids();
        Set<Integer> selectedList = labelUser.getSelectedList();
        for (Integer integer : selectedList) {
            uids.add(userBeans.get(integer).getId());
        }
        if (uids == null || uids.size() == 0) {
            ToastUtil.show(WordUtil.getString(R.string.choose_user));
            return;
        }
        // SendAccostUtils sends to the collected ids and reports a result code back through the
        // callback.
        SendAccostUtils.getInstance().send(mContext, uids, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                // A result of 1 from the send reloads the current page (0 stands for the last).
                if(result==1) {
                    getRecommendList(mPage == 0 ? Math.max(mTotalPage, 1) : mPage);
                }
            }
        });
    }


}
