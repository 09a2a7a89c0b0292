/*
 * Shows behaviour-score changes, one row per ActScoreBean with its reason, time and score, using
 * the list and inflater inherited from RefreshAdapter.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.ActScoreBean;

/**
 * 行为分变动记录：原因、时间、分数
 */
public class ActAdapter extends RefreshAdapter<ActScoreBean> {

    public ActAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_act, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        // The position indexes mList directly, because this adapter adds no header or footer rows.
        ActScoreBean bean = mList.get(position);
        vh.mReason.setText(bean.getReason());
        vh.mTime.setText(bean.getAddtime());
        vh.mScore.setText(bean.getScore());
    }

    /**
     * The holder looks up its three TextViews once at creation, so binding only sets their text.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView mReason;
        TextView mTime;
        TextView mScore;

        public Vh(View itemView) {
            super(itemView);
            mReason = itemView.findViewById(R.id.reason);
            mTime = itemView.findViewById(R.id.time);
            mScore = itemView.findViewById(R.id.score);
        }
    }
}
