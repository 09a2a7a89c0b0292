/*
 * Base for the personal home page tabs: loadData does nothing by default, and subclasses use
 * isFirstLoadData to start loading once.
 */
package com.CyriNix.one.views;

import android.content.Context;
import android.view.ViewGroup;

import com.CyriNix.common.views.AbsViewHolder;

/**
 * 个人主页里的各页
 */
public abstract class AbsUserHomeViewHolder extends AbsViewHolder {

    private boolean mFirstLoadData = true;

    public AbsUserHomeViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    public void loadData() {
    }

    /**
     * Returns true on the first call only and false on every later call.
     */
    protected boolean isFirstLoadData() {
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }
}
