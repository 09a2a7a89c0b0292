package com.CyriNix.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.video.R;
import com.CyriNix.video.bean.VideoReportBean;

import java.util.List;

/**
 * 举报视频的理由，单选
 */
public class VideoReportAdapter extends RecyclerView.Adapter<VideoReportAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<VideoReportBean> mList;
    private int mCheckedPosition = -1;
    private ActionListener mActionListener;
    private View.OnClickListener mOnClickListener;

    public VideoReportAdapter(Context context, List<VideoReportBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                int old = mCheckedPosition;
                mCheckedPosition = position;
                if (old >= 0) {
                    notifyItemChanged(old);
                }
                notifyItemChanged(position);
                if (mActionListener != null) {
                    // No free-text "other reason" row here, so editModel is null.
                    mActionListener.onReportClick(mList.get(position), null);
                }
            }
        };
    }

    public void setList(List<VideoReportBean> list) {
        mList = list;
        mCheckedPosition = -1;
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.itemView.setTag(position);
        vh.mName.setText(mList.get(position).getName());
        vh.mName.setSelected(position == mCheckedPosition);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    public interface ActionListener {
        void onReportClick(VideoReportBean bean, String editModel);
    }
}
