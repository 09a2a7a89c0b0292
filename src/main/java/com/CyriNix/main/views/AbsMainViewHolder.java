package com.CyriNix.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.CyriNix.common.utils.ScreenDimenUtil;
import com.CyriNix.common.views.AbsViewHolder;

/**
 * Base of the tab and page holders: first-load flag, shown flag, status-bar padding.
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    protected boolean mFirstLoadData = true;
    private boolean mShowed;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsMainViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }

    /**
     * true once, until mFirstLoadData is set again
     */
    protected boolean isFirstLoadData() {
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    public void setShowed(boolean showed) {
        mShowed = showed;
    }

    protected boolean isShowed() {
        return mShowed;
    }

    /**
     * pads the top of the content by the status-bar height
     */
    protected void setStatusHeight() {
        mContentView.setPadding(mContentView.getPaddingLeft(), ScreenDimenUtil.getInstance().getStatusBarHeight(),
                mContentView.getPaddingRight(), mContentView.getPaddingBottom());
    }

    /**
     * adds the status-bar height to the top padding the layout already has
     */
    protected void addStatusHeight() {
        mContentView.setPadding(mContentView.getPaddingLeft(),
                mContentView.getPaddingTop() + ScreenDimenUtil.getInstance().getStatusBarHeight(),
                mContentView.getPaddingRight(), mContentView.getPaddingBottom());
    }
}
