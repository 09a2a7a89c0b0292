/*
 * Shared frame for home screens with a collapsing app bar, a tab strip and a pager. init builds
 * one empty FrameLayout per page and wires the tabs, the pager and the app bar together, while
 * subclasses supply the count, the titles and the page content. Selecting a page, by swipe, tab
 * click or setCurrentPage, calls loadPageData, where subclasses create child pages. App bar
 * movement reaches onAppBarOffsetChanged on every change, and the listener only when the bar
 * switches between open and closed.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.CyriNix.common.adapter.ViewPagerAdapter;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.interfaces.MainAppBarLayoutListener;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页框架：AppBarLayout + 标题指示器 + ViewPager，每页一个 FrameLayout，子页面由子类在 loadPageData 中创建
 */
public abstract class AbsMainHomeParentViewHolder extends AbsMainViewHolder {

    /**
     * One slot per page, all null after init; slot i pairs with container mViewList.get(i).
     */
    protected AbsMainHomeChildViewHolder[] mViewHolders;
    protected List<FrameLayout> mViewList;
    protected ViewPager mViewPager;
    private MainAppBarLayoutListener mAppBarLayoutListener;
    /**
     * Starts true, so an initial offset of 0 sends no event; only state changes are reported.
     */
    private boolean mAppBarOpen = true;

    public AbsMainHomeParentViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        // Read once; the holder array, the containers and the offscreen limit all use this value.
        int count = getPageCount();
        mViewHolders = new AbsMainHomeChildViewHolder[count];
        mViewList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewPager = findViewById(R.id.viewPager);
        // Keeps every page instantiated, so the pager does not destroy the containers of pages far
        // from the current one.
        mViewPager.setOffscreenPageLimit(count);
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPageData(position);
            }
        });
        final String[] titles = getTitles();
        MagicIndicator indicator = findViewById(R.id.indicator);
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from getTitles, not getPageCount; the two must agree,
                // because a tab index is used directly as a pager position.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.font_999));
                titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.font_333));
                titleView.setText(titles[index]);
                titleView.setTextSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the tab that is already selected changes nothing and loads
                        // nothing.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                lineIndicator.setLineWidth(DpUtil.dp2px(16));
                lineIndicator.setLineHeight(DpUtil.dp2px(4));
                lineIndicator.setRoundRadius(DpUtil.dp2px(2));
                lineIndicator.setColors(ContextCompat.getColor(mContext, R.color.global));
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, mViewPager);
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBar, int verticalOffset) {
                // Subclasses get every offset: 0 when fully expanded, negative as the bar scrolls
                // up.
                onAppBarOffsetChanged(verticalOffset);
                // Example: offsets 0, -12, -40, 0 report false at -12 and true at the last 0; -40
                // sends nothing because the state is unchanged.
                boolean open = verticalOffset == 0;
                if (open != mAppBarOpen) {
                    mAppBarOpen = open;
                    if (mAppBarLayoutListener != null) {
                        mAppBarLayoutListener.onOffsetChanged(open);
                    }
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the events.
     */
    public void setAppBarLayoutListener(MainAppBarLayoutListener appBarLayoutListener) {
        mAppBarLayoutListener = appBarLayoutListener;
    }

    /**
     * 切到某页；当前页不会触发 onPageSelected，所以直接加载
     */
    public void setCurrentPage(int position) {
        // A call made before init has found the pager is dropped.
        if (mViewPager == null) {
            return;
        }
        if (mViewPager.getCurrentItem() == position) {
            loadPageData(position);
        } else {
            // Switches without animation; the onPageSelected that follows does the loading.
            mViewPager.setCurrentItem(position, false);
        }
    }

    protected abstract int getPageCount();

    protected abstract String[] getTitles();

    /**
     * Runs on every page selection and when setCurrentPage re-selects the current page, so it can
     * run many times for one position.
     */
    protected abstract void loadPageData(int position);

    public abstract void onAppBarOffsetChanged(float verticalOffset);
}
