/*
 * Shows a paged, pull-to-refresh list of nearby users, built from ChatLiveBean rows.
 * CommonRefreshView drives paging through the DataHelper: loadData sends page p to
 * MainHttpUtil.getNear with the current filter fields, and processData turns the response strings
 * into beans. The filter dialog writes new criteria back through onFilter, while switchMode flips
 * the display mode; both restart the list from page 1. A tap on an item's accost button sends an
 * accost and marks that row when the send succeeds.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.MainHomeRecommendAdapter;
import com.CyriNix.main.dialog.MainFilterDialogFragment;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.utils.SendAccostUtils;
import com.CyriNix.one.bean.ChatLiveBean;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

public class MainHomeNearViewHolder extends AbsMainHomeChildViewHolder
        implements MainFilterDialogFragment.ActionListener, MainHomeRecommendAdapter.BeckoningClickListener, OnItemClickListener<ChatLiveBean> {

    private CommonRefreshView mRefreshView;
    private MainHomeRecommendAdapter mAdapter;
    /*筛选条件*/
    private String mLabelId;
    private String mPurposeId;
    private String mFeelingsId;

    private byte mSex;
    private byte mChatType;
    private int mMinHeight, mMaxHeight, mMinWeight, mMaxWeight;

    /**
     * Display mode, toggled between 1 and 2 by switchMode and passed to the adapter.
     */
    private int mode = 1;
    /**
     * Set in loadData and read in processData; it tells processData whether the response being
     * parsed is page 1.
     */
    private boolean mFirstPage;

    public MainHomeNearViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_near;
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(layoutManager);
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 13, 11);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ChatLiveBean>() {
            @Override
            public RefreshAdapter<ChatLiveBean> getAdapter() {

                // Created lazily and reused, so the list of rows and its listeners survive
                // refreshes.
                if (mAdapter == null) {
                    mAdapter = new MainHomeRecommendAdapter(mContext);
                    mAdapter.setOnItemClickListener(MainHomeNearViewHolder.this);
                    mAdapter.setBeckoningClickListener(MainHomeNearViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Recomputed on every page request from the user's own sex: 1 gives 2, and any
                // other value gives 1. The sex passed to getNear therefore always comes from this
                // line.
                mSex = (byte) (CommonAppConfig.getInstance().getUserBean().getSex() == 1 ? 2 : 1);
                mFirstPage = p == 1;
                MainHttpUtil.getNear(p, mSex, mChatType, mLabelId, mPurposeId, mFeelingsId, mMinHeight, mMaxHeight, mMinWeight, mMaxWeight, callback);
            }

            @Override
            public List<ChatLiveBean> processData(String[] info) {
                // Only a first page (a refresh, as after switchMode) starts the list and its layout
                // anew; a load-more page keeps the rows and the scroll position.
                if (mFirstPage) {
                    mAdapter.clearData();
                    if (mode == 1) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                        mRefreshView.setLayoutManager(layoutManager);
                    } else {
                        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
                    }
                }
                // Arrays.toString joins the entries as "[a, b]", so each entry must be JSON object
                // text for the array parse to work. An empty response gives "[]" and an empty
                // list.
                return JSON.parseArray(Arrays.toString(info), ChatLiveBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ChatLiveBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ChatLiveBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

    }

    /**
     * Toggles 1 to 2 and back. The adapter is given the new mode before initData reloads page 1,
     * so the cleared list is rebuilt in the new mode.
     */
    public void switchMode() {
        if (mode == 1) {
            mode = 2;
        } else {
            mode = 1;
        }
        if (mAdapter != null) mAdapter.setMode(mode);
        mRefreshView.initData();
    }

    /**
     * 筛选
     */
    public void onFilterClick() {
        // The current criteria are passed in as arguments, presumably for the dialog to show them;
        // the choice returns through onFilter.
        MainFilterDialogFragment fragment = new MainFilterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putByte("mainHomeSex", mSex);
        bundle.putByte("chatType", mChatType);
        bundle.putInt("minHeight", mMinHeight);
        bundle.putInt("maxHeight", mMaxHeight);
        bundle.putInt("minWeight", mMinWeight);
        bundle.putInt("maxWeight", mMaxWeight);
        fragment.setArguments(bundle);
        fragment.setActionListener(this);
        // The cast requires the holder's context to be an AbsActivity; any other context throws
        // ClassCastException here.
        fragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "MainFilterDialogFragment");
    }


    /**
     * Stores every criterion, then restarts from page 1, so old rows are cleared in processData
     * before the filtered results arrive.
     */
    @Override
    public void onFilter(byte sex, byte type, String labelId, String purpose, String roleRadio, int minHeight, int maxHeight, int minWeight, int maxWeight) {
        mSex = sex;
        mChatType = type;
        mLabelId = labelId;
        mPurposeId = purpose;
        mFeelingsId = roleRadio;
        mMinHeight = minHeight;
        mMaxHeight = maxHeight;
        mMinWeight = minWeight;
        mMaxWeight = maxWeight;

        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void loadData() {
        // Only the first call triggers a load; later page selections keep the existing list
        // instead of refetching.
        if (isFirstLoadData()) {
            if (mRefreshView != null) {
                mRefreshView.initData();
            }
        }
    }

    @Override
    public void onItemClick(ChatLiveBean bean, int position) {


        forwardUserHome(bean.getUid());


    }

    @Override
    public void release() {
        // Cancels in-flight requests tagged "getNear", so no late response reaches this holder
        // after release.
        MainHttpUtil.cancel("getNear");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void beckoningItemClick(ChatLiveBean bean, int positon) {

        // Users for whom getMobile() is true get the binding dialog instead of sending an accost.
        if (CommonAppConfig.getInstance().getMobile()) {
            DialogUitl.showBindingDialog(mContext);
            return;
        }

        SendAccostUtils.getInstance().send(mContext, bean.getUid(), "near", new SendAccostUtils.OnSendSuccessListener() {
            @Override
            public void onSendSuccess(String type) {
                // Acts only on replies tagged "near", which matches the tag passed to send above.
                if (TextUtils.equals("near", type)) {
                    // Bounds check because the list may have been refreshed or shortened while the
                    // send was pending; the update then affects whichever bean now sits at that
                    // position.
                    if (positon < mAdapter.getList().size()) {
                        ((ChatLiveBean) mAdapter.getList().get(positon)).setIs_dasan(1);
                        mAdapter.notifyItemChanged(positon);
                    }
                }
            }
        });

    }
}
