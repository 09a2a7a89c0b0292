/*
 * Single-choice report reasons for a post: passes the base adapter's reason click to a listener;
 * with no listener set, the click is dropped.
 */
package com.CyriNix.dynamic.adapter;

import android.content.Context;

import com.CyriNix.dynamic.bean.DynamicReportBean;
import com.CyriNix.main.adapter.ReportReasonAdapter;

import java.util.List;

/**
 * 举报动态的理由，单选
 */
public class DynamicReportAdapter extends ReportReasonAdapter<DynamicReportBean> {

    private ItemOnClickListener mActionListener;

    public DynamicReportAdapter(Context context, List<DynamicReportBean> list) {
        super(context, list);
    }

    public void setActionListener(ItemOnClickListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected void onReportClick(DynamicReportBean bean) {
        if (mActionListener != null) {
            mActionListener.onReportClick(bean);
        }
    }

    public interface ItemOnClickListener {
        void onReportClick(DynamicReportBean bean);
    }
}
