package com.CyriNix.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamic.R;
import com.CyriNix.dynamic.bean.DynamicReportBean;

import java.util.List;

/**
 * 举报动态的理由，单选
 */
public class DynamicReportAdapter extends RecyclerView.Adapter<DynamicReportAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<DynamicReportBean> mList;
    private int mCheckedPosition = -1;
    private ItemOnClickListener mActionListener;
    private View.OnClickListener mOnClickListener;

    public DynamicReportAdapter(Context context, List<DynamicReportBean> list) {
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
                    mActionListener.onReportClick(mList.get(position));
                }
            }
        };
    }

    public void setList(List<DynamicReportBean> list) {
        mList = list;
        mCheckedPosition = -1;
        notifyDataSetChanged();
    }

    public void setActionListener(ItemOnClickListener actionListener) {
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

    public interface ItemOnClickListener {
        void onReportClick(DynamicReportBean bean);
    }
}
