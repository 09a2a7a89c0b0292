/*
 * Home pager page listing recommended users in a two-column, paged grid with pull to refresh. The
 * adapter is built when the refresh view first asks for it, data loads on the first loadData only,
 * and refresh reloads on demand.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.MainUserAdapter;
import com.CyriNix.main.bean.RecommendUserBean;
import com.CyriNix.main.http.MainHttpConsts;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 首页 推荐的用户
 */
public class MainHomeRecommendViewHolder extends AbsMainHomeChildViewHolder {

    private CommonRefreshView mRefreshView;
    private MainUserAdapter mAdapter;

    public MainHomeRecommendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_recommend;
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.views_no_data_user);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<RecommendUserBean>() {
            @Override
            public RefreshAdapter<RecommendUserBean> getAdapter() {
                // Built once and reused for every later request.
                if (mAdapter == null) {
                    mAdapter = new MainUserAdapter(mContext);
                    mAdapter.setOnItemClickListener((bean, position) -> RouteUtil.forwardUserHome(bean.getId()));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getRecommendList(p, callback);
            }

            @Override
            public List<RecommendUserBean> processData(String[] info) {
                // The users are in the recommendlist field of the object in the first info entry.
                return JSON.parseArray(JSON.parseObject(info[0]).getString("recommendlist"), RecommendUserBean.class);
            }
        });
    }

    @Override
    public void loadData() {
        // Later calls do nothing until the first-load flag is set again.
        if (isFirstLoadData()) {
            mRefreshView.initData();
        }
    }

    /**
     * Delegates to the refresh view, so it works only after init.
     */
    public void refresh() {
        mRefreshView.refresh();
    }

    @Override
    public void onDestroy() {
        // Drops any pending recommend request before the base class tears down.
        MainHttpUtil.cancel(MainHttpConsts.GET_RECOMMEND_LIST);
        super.onDestroy();
    }
}
