/*
 * Home tab listing dynamics in a vertical, paged list with pull to refresh. The refresh view asks
 * the data helper for its adapter, its pages and its parsing. The adapter is created on first
 * request and shared with a DynamicActionListener that handles its buttons. Data loads the first
 * time loadData is called; later reloads go through refresh.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.dynamic.adapter.DynamicListAdapter;
import com.CyriNix.dynamic.bean.DynamicBean;
import com.CyriNix.dynamic.http.DynamicHttpUtil;
import com.CyriNix.main.R;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

/**
 * 首页 动态
 */
public class MainDynamicViewHolder extends AbsMainViewHolder {

    private CommonRefreshView mRefreshView;
    private DynamicListAdapter mAdapter;

    public MainDynamicViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_dynamic;
    }

    @Override
    public void init() {
        // Pads the top by the status bar height, replacing the layout's own top padding.
        setStatusHeight();
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.views_no_data_dynamic);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicBean>() {
            @Override
            public RefreshAdapter<DynamicBean> getAdapter() {
                // Created once; later calls return the same adapter, which the action listener
                // also holds.
                if (mAdapter == null) {
                    mAdapter = new DynamicListAdapter(mContext, "", DpUtil.dp2px(70), DpUtil.dp2px(50));
                    // Tapping a post opens its author's home page.
                    mAdapter.setOnItemClickListener((bean, position) -> RouteUtil.forwardUserHome(bean.getUid()));
                    mAdapter.setActionListener(new DynamicActionListener(mContext, mAdapter));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                DynamicHttpUtil.getDynamicList(p, callback);
            }

            @Override
            public List<DynamicBean> processData(String[] info) {
                // Each info entry is one JSON object; Arrays.toString joins them as [a, b], which
                // parses as a JSON array, so two entries give a two-item list.
                return JSON.parseArray(Arrays.toString(info), DynamicBean.class);
            }

            @Override
            public void onRefreshSuccess(List<DynamicBean> list, int listCount) {
                // After a refresh the list goes back to its top.
                mAdapter.scrollToTop();
            }
        });
    }

    @Override
    public void loadData() {
        if (isFirstLoadData()) {
            mRefreshView.initData();
        }
    }

    public void refresh() {
        mRefreshView.refresh();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending list request by its tag before the base teardown.
        DynamicHttpUtil.cancel("getDynamicList");
        super.onDestroy();
    }
}
