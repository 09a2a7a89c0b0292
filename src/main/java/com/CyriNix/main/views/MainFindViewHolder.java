/*
 * Screen listing users in a two-column, paged grid, filtered by the type passed to the
 * constructor. The type picks the title and is sent with each page request. The back button
 * finishes the hosting activity, and data loads once, on the first loadData.
 */
package com.CyriNix.main.views;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.MainUserAdapter;
import com.CyriNix.main.bean.RecommendUserBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 找人聊天：type 0 全部，1 视频，2 语音
 */
public class MainFindViewHolder extends AbsMainViewHolder {

    private int mType;
    private CommonRefreshView mRefreshView;
    private MainUserAdapter mAdapter;

    public MainFindViewHolder(Context context, ViewGroup parentView, int type) {
        super(context, parentView, type);
    }

    @Override
    protected void processArguments(Object... args) {
        // args[0] is the type given to the constructor, unboxed from Integer.
        mType = (int) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_find;
    }

    @Override
    public void init() {
        // mType must be 0, 1 or 2 because it indexes these three titles; any other value throws.
        int[] titles = {R.string.views_find_all, R.string.views_find_video, R.string.views_find_voice};
        ((TextView) findViewById(R.id.titleView)).setText(titles[mType]);
        // Assumes the context is an Activity; otherwise the cast fails.
        findViewById(R.id.btn_back).setOnClickListener(v -> ((Activity) mContext).finish());
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.views_no_data_user);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<RecommendUserBean>() {
            @Override
            public RefreshAdapter<RecommendUserBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MainUserAdapter(mContext);
                    // Tapping a user opens that user's home page by id.
                    mAdapter.setOnItemClickListener((bean, position) -> RouteUtil.forwardUserHome(bean.getId()));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Only the page and the type vary between calls; the other arguments are fixed.
                MainHttpUtil.getHot(p, (byte) 0, (byte) mType, null, null, null, 0, 0, 0, 0, callback);
            }

            @Override
            public List<RecommendUserBean> processData(String[] info) {
                // The reply's first entry is an object whose list field holds the users.
                return JSON.parseArray(JSON.parseObject(info[0]).getString("list"), RecommendUserBean.class);
            }
        });
    }

    @Override
    public void loadData() {
        if (isFirstLoadData()) {
            mRefreshView.initData();
        }
    }
}
