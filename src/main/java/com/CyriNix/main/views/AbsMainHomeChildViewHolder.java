/*
 * Base for pages shown inside a home parent's pager; it adds nothing to AbsMainViewHolder.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 首页里的子页面
 */
public abstract class AbsMainHomeChildViewHolder extends AbsMainViewHolder {

    public AbsMainHomeChildViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
