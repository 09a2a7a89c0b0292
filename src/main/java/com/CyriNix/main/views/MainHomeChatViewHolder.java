/*
 * Hosts a two-page home section, built from a recommend page and a near page, whose child view
 * holders are created lazily inside plain FrameLayout containers the first time each page is
 * shown. The ViewPager and a MagicIndicator title bar are bound together, so tapping a title or
 * swiping both end in loadPageData for the selected position. Header buttons are handled in
 * onClick, and the filter and mode-switch buttons act on whichever child holder belongs to the
 * current page. mViewHolders caches the created holders by page index, so each one is built and
 * attached only once.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.adapter.ViewPagerAdapter;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.custom.ScaleTransitionPagerTitleView;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.ScreenDimenUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.MainFindActivity;
import com.CyriNix.main.activity.SignActivity;
import com.CyriNix.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MainHomeChatViewHolder extends AbsMainHomeChildViewHolder implements View.OnClickListener, MainHomeRecommendViewHolder.RecommendCallBack {

    private ViewPager mViewPager;

    /**
     * Header view whose minimum height is switched per page in loadPageData, and whose measured
     * height feeds mChangeHeight.
     */
    private View mAppBarChildView;
    /**
     * Indexed by page position; a null slot means that page's holder has not been created yet.
     */
    private AbsMainHomeChildViewHolder[] mViewHolders;
    private MainHomeRecommendViewHolder mRecommendViewHolder;
    private MainHomeNearViewHolder mNearViewHolder;
    private MainHomeFollowViewHolder mFollowViewHolder;
    private MainHomeNewViewHolder mHomeNewestViewHolder;
    private MainHomeUserViewHolder mUserViewHolder;
    private View mBtnFilter;
    /**
     * Header height without the status bar; assigned only after layout, so it is 0 until the
     * posted task in init has run.
     */
    private int mChangeHeight;
    private int mStatusBarHeight;
    /**
     * One empty container per page; the adapter shows these, and child holders inflate into them
     * later.
     */
    private List<FrameLayout> mViewList;

    private MagicIndicator mIndicator;
    /*语音 视频*/
    private FrameLayout btn_voice, btn_video;
    private FrameLayout btn_sign_in_desk;

    public View getViewPager() {
        return mViewPager;
    }

    public MainHomeChatViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_chat;
    }


    @Override
    public void init() {
        setStatusHeight();

        mAppBarChildView = findViewById(R.id.app_bar_child_view);
        mStatusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // Posted because getHeight() returns 0 before the first layout pass; the subtraction runs
        // once the view has been measured.
        mAppBarChildView.post(() -> mChangeHeight = mAppBarChildView.getHeight() - mStatusBarHeight);


        mViewList = new ArrayList<>();

        //只有 推荐、附近 两个页面
        for (int i = 0; i < 2; i++) {

            FrameLayout container = new FrameLayout(mContext);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(container);
        }

        mViewHolders = new AbsMainHomeChildViewHolder[2];

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // With two pages, a limit of 1 keeps both containers alive once created, so switching back
        // does not destroy a page.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires on swipes and on title taps (via setCurrentItem), so both paths create or
                // refresh the target page.
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mBtnFilter = findViewById(R.id.btn_filter);
        mBtnFilter.setOnClickListener(this);

        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_select).setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_video).setOnClickListener(this);
        findViewById(R.id.btn_sign_in_desk).setOnClickListener(this);

        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        final String[] titles = {

                WordUtil.getString(R.string.recommend),
                WordUtil.getString(R.string.near),
        };
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.35f);
        // Title count comes from the titles array and must stay equal to the number of containers
        // in mViewList, since both index the same pages.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#8C828D"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#111111"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager; loading the page is left to the onPageSelected
                        // listener registered above.
                        mViewPager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setXOffset(DpUtil.dp2px(15));
                indicator.setLineHeight(DpUtil.dp2px(0));
                indicator.setLineWidth(DpUtil.dp2px(14));
                indicator.setRoundRadius(DpUtil.dp2px(1));
                indicator.setColors(0xFFFF5F80);
                indicator.setVisibility(View.VISIBLE);
                indicator.setYOffset(DpUtil.dp2px(0));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position in step with the pager's swipe
        // offsets.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }


    /**
     * Prepares and loads one page. On first use of a position it builds the matching child holder
     * into that page's container, caches it in mViewHolders, attaches it and subscribes it to the
     * activity lifecycle. On every call it then asks the holder to load data, so a repeat visit
     * reaches loadData on an existing holder. Example: selecting position 1 the first time creates
     * MainHomeNearViewHolder, caches it, then calls its loadData; returning later skips creation
     * and only calls loadData again.
     */
    protected void loadPageData(int position) {
        if (mAppBarChildView != null) {
            // The recommend page keeps the header at least status-bar tall; other pages let it
            // collapse to 0.
            mAppBarChildView.setMinimumHeight(position == 0 ? mStatusBarHeight : 0);
        }
        if (mViewHolders == null) {
            return;
        }
        AbsMainHomeChildViewHolder childViewHolder = mViewHolders[position];
        if (childViewHolder == null) {
            // The bounds check guards against a position with no container; the method then ends
            // without loading anything.
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout container = mViewList.get(position);
                if (container == null) {
                    return;
                }
                if (position == 0) {
                    mRecommendViewHolder = new MainHomeRecommendViewHolder(mContext, container);
                    mRecommendViewHolder.setRecommendCallBack(this);
                    childViewHolder = mRecommendViewHolder;
                } else if (position == 1) {
                    mNearViewHolder = new MainHomeNearViewHolder(mContext, container);
                    childViewHolder = mNearViewHolder;
                } else if (position == 2) {
                    mFollowViewHolder = new MainHomeFollowViewHolder(mContext, container);
                    childViewHolder = mFollowViewHolder;
                } else if (position == 3) {
                    mHomeNewestViewHolder = new MainHomeNewViewHolder(mContext, container);
                    childViewHolder = mHomeNewestViewHolder;
                } else if (position == 4) {
                    mUserViewHolder = new
                            MainHomeUserViewHolder(mContext, container);
                    childViewHolder = mUserViewHolder;
                }

                // Reached when no branch matched the position; nothing is cached, so a later call
                // will try to create the holder again.
                if (childViewHolder == null) {
                    return;
                }
                // Cached before addToParent so any later call for this position reuses this
                // instance instead of inflating a second copy.
                mViewHolders[position] = childViewHolder;
                childViewHolder.addToParent();
                childViewHolder.subscribeActivityLifeCycle();
            }
        }

        if (childViewHolder != null) {
            childViewHolder.loadData();
        }

        if (mBtnFilter != null) {
            // The filter button is shown only on the two pages that have a filter handler in
            // onClick.
            if (position == 0 || position == 1) {
                if (mBtnFilter.getVisibility() != View.VISIBLE) {
                    mBtnFilter.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnFilter.getVisibility() == View.VISIBLE) {
                    mBtnFilter.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void loadData() {
        if (mViewPager != null) {
            // ViewPager does not fire onPageSelected for the page shown when the adapter is first
            // set, so this call is what builds and loads the initial page.
            loadPageData(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {

        // Applies to every button here: while getMobile() is true, all actions are replaced by the
        // binding dialog.
        if (CommonAppConfig.getInstance().getMobile()) {
            DialogUitl.showBindingDialog(mContext);
            return;
        }

        if (R.id.btn_filter == v.getId()) {
            // The VIP check is asynchronous; the current page is read inside the callback, so the
            // filter goes to whatever page is showing when the response arrives.
            MainHttpUtil.getBaseInfo(new CommonCallback<Object[]>() {
                @Override
                public void callback(Object[] object) {
                    // A null first element ends the handler silently, with neither the filter nor
                    // the toast.
                    if (object[0] == null) {
                        return;
                    }
                    UserBean bean = (UserBean) object[0];
                    if (bean.getIsvip() == 1) {
                        if (mViewPager == null) {
                            return;
                        }
                        int position = mViewPager.getCurrentItem();

                        if (position == 0) {
                            if (mRecommendViewHolder != null) {
                                mRecommendViewHolder.onFilterClick();
                            }
                        } else if (position == 1) {
                            if (mNearViewHolder != null) {
                                mNearViewHolder.onFilterClick();
                            }
                        }
                    } else {
                        ToastUtil.show("请开通会员");
                    }
                }
            });

        } else if (R.id.btn_select == v.getId()) {
            // Each child holder toggles its own mode; a page whose holder has not been created yet
            // is ignored.
            int position = mViewPager.getCurrentItem();
            if (position == 0) {
                if (mRecommendViewHolder != null) {
                    mRecommendViewHolder.switchMode();
                }
            } else if (position == 1) {
                if (mNearViewHolder != null) {
                    mNearViewHolder.switchMode();
                }
            }
        } else if (R.id.btn_voice == v.getId()) {
            MainFindActivity.forward(mContext, 2);

        } else if (R.id.btn_video == v.getId()) {
            MainFindActivity.forward(mContext, 1);
        } else if (R.id.btn_sign_in_desk == v.getId()) {
            SignActivity.forward(mContext);

        }
    }

    @Override
    public void callbacl() {

    }
}
