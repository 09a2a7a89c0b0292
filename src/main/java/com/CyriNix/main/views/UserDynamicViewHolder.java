/*
 * Shows one user's dynamic posts as a paged, refreshable list on the personal home page.
 * processArguments stores the user id and offsets, and init wires a CommonRefreshView whose data
 * helper fetches pages through DynamicHttpUtil and parses them into DynamicBean items. loadData
 * starts that fetch the first time it is called and never again. The home-dynamic request is
 * cancelled by tag when the holder is destroyed.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.dynamic.adapter.DynamicListAdapter;
import com.CyriNix.dynamic.bean.DynamicBean;
import com.CyriNix.dynamic.http.DynamicHttpUtil;
import com.CyriNix.main.R;
import com.CyriNix.one.views.AbsUserHomeViewHolder;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

/**
 * 个人主页 动态
 */
public class UserDynamicViewHolder extends AbsUserHomeViewHolder {

    private String mToUid;
    private int mTopOffset;
    private int mBottomOffset;
    private CommonRefreshView mRefreshView;
    private DynamicListAdapter mAdapter;

    public UserDynamicViewHolder(Context context, ViewGroup parentView, String toUid, int topOffset, int bottomOffset) {
        super(context, parentView, toUid, topOffset, bottomOffset);
    }

    @Override
    protected void processArguments(Object... args) {
        // The constructor passes toUid, topOffset and bottomOffset to the base class in that
        // order, so indexes 0 to 2 and their casts must follow that order.
        mToUid = (String) args[0];
        mTopOffset = (int) args[1];
        mBottomOffset = (int) args[2];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_dynamic;
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.views_no_data_dynamic);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicBean>() {
            @Override
            public RefreshAdapter<DynamicBean> getAdapter() {
                // Created once and reused, so every call returns the same adapter, with its action
                // listener attached only at creation.
                if (mAdapter == null) {
                    mAdapter = new DynamicListAdapter(mContext, mToUid, mTopOffset, mBottomOffset);
                    mAdapter.setActionListener(new DynamicActionListener(mContext, mAdapter));
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                DynamicHttpUtil.getHomeDynamic(mToUid, p, callback);
            }

            @Override
            public List<DynamicBean> processData(String[] info) {
                // Arrays.toString joins the info strings as "[a, b]", which parses as a JSON array
                // when each entry is a JSON object; an empty info gives "[]" and so an empty list.
                return JSON.parseArray(Arrays.toString(info), DynamicBean.class);
            }
        });
    }

    @Override
    public void loadData() {
        // isFirstLoadData flips to false on its first call, so only the first loadData starts
        // initData; later calls do nothing.
        if (isFirstLoadData()) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending home-dynamic request by its tag before the base class tears down.
        DynamicHttpUtil.cancel("getHomeDynamic");
        super.onDestroy();
    }
}
