/*
 * Concrete report-reason list. ReportReasonAdapter handles the rows and the single selection, and
 * this subclass forwards each chosen LiveReportBean to an optional ItemOnClickListener.
 */
package com.CyriNix.main.adapter;

import android.content.Context;

import com.CyriNix.main.bean.LiveReportBean;

import java.util.List;

/**
 * 举报用户的理由，单选
 */
public class LiveReportAdapter extends ReportReasonAdapter<LiveReportBean> {

    private ItemOnClickListener mActionListener;

    public LiveReportAdapter(Context context, List<LiveReportBean> list) {
        super(context, list);
    }

    public void setActionListener(ItemOnClickListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected void onReportClick(LiveReportBean bean) {
        // With no listener set, a tap still moves the highlight but reports nothing.
        if (mActionListener != null) {
            mActionListener.onReportClick(bean);
        }
    }

    public interface ItemOnClickListener {
        void onReportClick(LiveReportBean bean);
    }
}
