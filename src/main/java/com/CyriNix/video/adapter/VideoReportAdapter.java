/*
 * Supplies video report reasons to the shared single-choice report list and passes the tapped
 * reason on to an optional ActionListener. The listener must be set before taps are forwarded.
 */
package com.CyriNix.video.adapter;

import android.content.Context;

import com.CyriNix.main.adapter.ReportReasonAdapter;
import com.CyriNix.video.bean.VideoReportBean;

import java.util.List;

/**
 * 举报视频的理由，单选
 */
public class VideoReportAdapter extends ReportReasonAdapter<VideoReportBean> {

    /**
     * Stays null until setActionListener is called, and taps on a reason are dropped while it is
     * null.
     */
    private ActionListener mActionListener;

    public VideoReportAdapter(Context context, List<VideoReportBean> list) {
        super(context, list);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected void onReportClick(VideoReportBean bean) {
        // The null check lets the adapter work before a listener is attached, or with none at all.
        if (mActionListener != null) {
            // No free-text "other reason" row here, so editModel is null.
            mActionListener.onReportClick(bean, null);
        }
    }

    public interface ActionListener {
        void onReportClick(VideoReportBean bean, String editModel);
    }
}
