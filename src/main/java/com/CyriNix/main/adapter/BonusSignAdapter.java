/*
 * Grid of daily sign-in rewards with one cell per BonusBean in mList. Each cell is labelled from
 * its position plus one and shows the bean's coin value.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.main.R;
import com.CyriNix.main.bean.BonusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到弹窗的每日奖励格子（第 N 天 + 钻石数）
 */
public class BonusSignAdapter extends RecyclerView.Adapter<BonusSignAdapter.Vh> {

    private LayoutInflater mInflater;
    /**
     * Created empty so getItemCount and binding never see null.
     */
    private List<BonusBean> mList = new ArrayList<>();

    public BonusSignAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_bonus_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        // The day label comes from the position, not from the bean: position 0 shows day 1 and
        // position 6 shows day 7.
        vh.mDay.setText("第" + (position + 1) + "天");
        vh.mCoin.setText(mList.get(position).getCoin());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mDay;
        TextView mCoin;

        public Vh(View itemView) {
            super(itemView);
            mDay = itemView.findViewById(R.id.day);
            mCoin = itemView.findViewById(R.id.coin);
        }
    }
}
