/*
 * Adapter over ChatPriceTipBean rows, each shown as a TextView with its coin text. A tap stores
 * its position as the single selected one, redraws the old and new rows so only one shows as
 * selected, then reports the bean and position.
 */
package com.CyriNix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.R;
import com.CyriNix.common.bean.ChatPriceTipBean;
import com.CyriNix.common.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Price tiers; the tapped one is marked (selected) and reported.
 */
public class PriceTipAdapter extends RecyclerView.Adapter<PriceTipAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<ChatPriceTipBean> mList;
    private OnItemClickListener<ChatPriceTipBean> mOnItemClickListener;
    /**
     * -1 means nothing selected; otherwise a position in mList.
     */
    private int mCheckedPosition = -1;

    public PriceTipAdapter(Context context, List<ChatPriceTipBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<ChatPriceTipBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_price_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.mCoin.setText(mList.get(position).getCoin());
        // Selection is shown through the view's selected state, not by changing its text.
        vh.mCoin.setSelected(position == mCheckedPosition);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mCoin;

        Vh(View itemView) {
            super(itemView);
            // The item layout's root must be a TextView, or this cast throws.
            mCoin = (TextView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A negative position means the row is not bound to data right now, such as
                    // during removal, so the tap is dropped.
                    if (position < 0) {
                        return;
                    }
                    int old = mCheckedPosition;
                    mCheckedPosition = position;
                    // Only the two affected rows are rebound: going from 2 to 5 rebinds row 2 as
                    // unselected and row 5 as selected. Tapping the selected row again rebinds it
                    // and reports it again.
                    if (old >= 0) {
                        notifyItemChanged(old);
                    }
                    notifyItemChanged(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }
    }
}
