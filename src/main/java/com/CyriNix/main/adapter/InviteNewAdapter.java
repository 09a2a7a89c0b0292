/*
 * Lists invited users, one row per InviteOneBean from RefreshAdapter's mList. Each row shows the
 * avatar, nickname and time, plus the recharge total with a fixed label in front.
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
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.InviteOneBean;

/**
 * 我邀请的用户：头像、昵称、时间、充值总额
 */
public class InviteNewAdapter extends RefreshAdapter<InviteOneBean> {

    public InviteNewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_invite, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        InviteOneBean bean = mList.get(position);
        // Avatars go through ImgLoader.displayAvatar rather than the plain display call.
        ImgLoader.displayAvatar(mContext, bean.getAvatar(), vh.mAvatar);
        vh.mName.setText(bean.getUser_nickname());
        vh.mTime.setText(bean.getAddtime());
        // Concatenation turns the charge into a string, so the CharSequence overload of setText is
        // used whatever the charge's type.
        vh.mCharge.setText("充值" + bean.getCharge());
    }

    /**
     * The holder finds its four views once, so binding only fills in content.
     */
    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        TextView mTime;
        TextView mCharge;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mTime = itemView.findViewById(R.id.time);
            mCharge = itemView.findViewById(R.id.charge);
        }
    }
}
