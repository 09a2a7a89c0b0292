/*
 * PagerAdapter whose pages are the given views, in list order.
 */
package com.CyriNix.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per given view.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<FrameLayout> mViewList;

    public ViewPagerAdapter(List<FrameLayout> list) {
        mViewList = list;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // The view must have no parent yet; ViewGroup.addView throws if it already has one.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same list view, leaving it reusable when the page is created again.
        container.removeView(mViewList.get(position));
    }
}
