/*
 * Single-choice list of inviter nicknames. Each row stores its position in the item view tag while
 * binding. One shared click listener reads that tag back, checks the tapped bean, clears every
 * other bean, redraws the list and then reports the bean to the inherited item-click listener.
 * Because the checked flag lives in the beans, it survives rebinding while scrolling.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.AgentBean;

/**
 * 邀请昵称，单选：点击的设为选中（其他取消）后再回调
 */
public class AgentAdapter extends RefreshAdapter<AgentBean> {

    private View.OnClickListener mOnClickListener;

    public AgentAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on onBindViewHolder having already set this row's position as the tag.
                int position = (int) v.getTag();
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setChecked(i == position);
                }
                // The whole list is refreshed because any other row may just have lost its check.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_agent, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        AgentBean bean = mList.get(position);
        vh.itemView.setTag(position);
        vh.mName.setText(bean.getNickname());
        vh.mCheck.setSelected(bean.isChecked());
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView mCheck;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mCheck = itemView.findViewById(R.id.check);
            // All holders share one listener, which identifies the row through the tag rather than
            // through the holder.
            itemView.setOnClickListener(mOnClickListener);
        }
    }
}
