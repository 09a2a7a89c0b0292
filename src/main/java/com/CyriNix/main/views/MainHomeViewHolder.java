/*
 * Drives the home tab: a banner carousel, a row of shortcut buttons and a single child page (the
 * recommend list) hosted through the parent's pager machinery. init wires the views, measures the
 * app bar child after layout and requests banner data, whose response is appended to mBannerList
 * before showBanner binds it. loadPageData lazily builds the child holder for page 0 and asks it
 * to load, and refresh forwards to that same holder. Button clicks first pass a binding check,
 * then either open an activity or query recommendable users before adding a dialog fragment to
 * MainActivity.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.ScreenDimenUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.DiamondActivity;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.MainFindActivity;
import com.CyriNix.main.activity.SearchActivity;
import com.CyriNix.main.activity.TaskNewActivity;
import com.CyriNix.main.activity.VipOpenActivity;
import com.CyriNix.main.adapter.BannerImageAdapter;
import com.CyriNix.main.bean.BannerBean;
import com.CyriNix.main.bean.RecommendUserBean;
import com.CyriNix.main.dialog.RecommendDialogFragment;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 主页面
 */
public class MainHomeViewHolder extends AbsMainHomeParentViewHolder
        implements View.OnClickListener {

    /**
     * Tag under which the recommend dialog fragment is added to MainActivity's fragment manager.
     */
    private static final String DIALOG_TAG = "RecommendDialogFragment";
    private MainHomeRecommendViewHolder mRecommendViewHolder;
    private View mAppBarChildView;
    /**
     * Set once, in the runnable posted from init, after the app bar child has been laid out.
     */
    private int mChangeHeight;
    private int mStatusBarHeight;
    private Banner mBanner;
    /**
     * Created eagerly so showBanner can test isEmpty even when the request returns a nonzero code
     * and nothing is appended.
     */
    private List<BannerBean> mBannerList = new ArrayList<>();
    private BannerImageAdapter mBannerAdapter;

    public MainHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home;
    }

    @Override
    public void init() {
        setStatusHeight();
        super.init();
        mAppBarChildView = findViewById(R.id.app_bar_child_view);
        // Status bar height reduced by 10 pixels, e.g. 60 becomes 50; loadPageData reuses it as
        // the app bar child's minimum height.
        mStatusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight() - 10;
        // Posting defers the read until after layout, so getHeight returns the measured size
        // rather than 0; e.g. a height of 200 with mStatusBarHeight 50 gives 150.
        mAppBarChildView.post(new Runnable() {
            @Override
            public void run() {
                mChangeHeight = mAppBarChildView.getHeight() - mStatusBarHeight;
            }
        });

        // mBanner is assigned before the request starts, so showBanner finds it set when the
        // callback runs.
        mBanner = findViewById(R.id.banner);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_vip).setOnClickListener(this);
        findViewById(R.id.btn_task).setOnClickListener(this);
        findViewById(R.id.btn_diamond).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_da_shan).setOnClickListener(this);
        getBannerData();
    }

    /**
     * 获取Banner数据
     */
    private void getBannerData() {
        MainHttpUtil.getHot(1, (byte) 0, (byte) 0, null, null, null, 0, 0, 0, 0, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the "slide" array inside the first info entry is read; on a nonzero code
                // nothing is added, but showBanner still runs and hides the banner.
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<BannerBean> list = JSON.parseArray(obj.getString("slide"), BannerBean.class);
                    mBannerList.addAll(list);
                }
                showBanner();
            }
        });
    }

    private void showBanner() {
        if (mBanner == null) {
            return;
        }
        // An empty list hides the carousel entirely instead of showing a blank strip.
        mBanner.setVisibility(mBannerList.isEmpty() ? View.GONE : View.VISIBLE);
        mBannerAdapter = new BannerImageAdapter(mContext, mBannerList);
        mBanner.setAdapter(mBannerAdapter);
        // Clicks are bounds-checked against the list, and a WebViewActivity opens only for an
        // entry whose link is non-empty.
        mBanner.setOnBannerListener((obj, position) -> {
            if (mBannerList != null && position >= 0 && position < mBannerList.size()) {
                BannerBean bean = mBannerList.get(position);
                if (bean != null) {
                    String link = bean.getLink();
                    if (!TextUtils.isEmpty(link)) {
                        WebViewActivity.forward(mContext, link, false);
                    }
                }
            }
        });
        mBanner.start();
    }

    @Override
    protected int getPageCount() {
        // Exactly one page, so the parent creates a single container and the only title is blank.
        return 1;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{
                "    "
        };
    }

    @Override
    protected void loadPageData(int position) {
        if (mAppBarChildView != null) {
            // The minimum height is reapplied every time a page loads, before any holder check.
            mAppBarChildView.setMinimumHeight(mStatusBarHeight);
        }
        if (mViewHolders == null) {
            return;
        }
        // Holders are cached in mViewHolders, so the first call creates and attaches one and later
        // calls only reload it.
        AbsMainHomeChildViewHolder vh = mViewHolders[position];
        if (vh == null && mViewList != null && position < mViewList.size()) {
            FrameLayout container = mViewList.get(position);
            if (container == null) {
                return;
            }
            // Only position 0 has a holder type; any other position leaves vh null and returns
            // without caching.
            switch (position) {
                case 0:
                    vh = new MainHomeRecommendViewHolder(mContext, container);
                    // Kept in a typed field so refresh can reach the recommend page directly.
                    mRecommendViewHolder = (MainHomeRecommendViewHolder) vh;
                    break;
            }
            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            vh.loadData();
        }
    }

    @Override
    public void loadData() {

    }

    public void refresh() {
        if (mRecommendViewHolder != null) {
            mRecommendViewHolder.refresh();
        }
    }

    @Override
    public void onAppBarOffsetChanged(float verticalOffset) {
    }


    @Override
    public void onClick(View v) {
        // When getMobile returns true, every button shows the binding dialog instead of acting.
        if (CommonAppConfig.getInstance().getMobile()) {
            DialogUitl.showBindingDialog(mContext);
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_voice) {
            MainFindActivity.forward(mContext,2);

        } else if (i == R.id.btn_video) {
            MainFindActivity.forward(mContext,1);

        } else if (i == R.id.btn_vip) {
            mContext.startActivity(new Intent(mContext, VipOpenActivity.class));

        } else if (i == R.id.btn_task) {
            mContext.startActivity(new Intent(mContext, TaskNewActivity.class));

        } else if (i == R.id.btn_diamond) {
            mContext.startActivity(new Intent(mContext, DiamondActivity.class));

        } else if (i == R.id.btn_search) {
            SearchActivity.forward(mContext);

        } else if (i == R.id.btn_da_shan) {
            daShan();

        }
    }

    /**
     * 搭讪，显示可搭讪的用户
     */
    private void daShan() {
        // The parsed list only decides whether the dialog opens; it is not passed to the dialog,
        // and a nonzero code does nothing.
        MainHttpUtil.getRecommendList(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<RecommendUserBean> list = JSON.parseArray(obj.getString("recommendlist"), RecommendUserBean.class);
                    if (list != null && list.size() > 0) {
                        showRecommend();
                    } else {
                        ToastUtil.show("暂无可搭讪用户");
                    }
                }
            }
        });
    }

    private void showRecommend() {
        if (mContext == null) {
            return;
        }
        // The dialog needs MainActivity's support fragment manager, so any other context skips it
        // silently.
        if (!(mContext instanceof MainActivity)) {
            return;
        }
        // commitAllowingStateLoss lets the add proceed even if the activity has already saved its
        // state by the time the network callback arrives.
        RecommendDialogFragment recommendDialogFragment = new RecommendDialogFragment();
        ((MainActivity) mContext).getSupportFragmentManager()
                .beginTransaction().add(recommendDialogFragment, DIALOG_TAG).commitAllowingStateLoss();
    }

}
