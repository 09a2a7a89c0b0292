/*
 * Single-choice list of payment methods. setList copies the caller's entries into mList and clears
 * the selection. Each bound row carries its position as its tag. The shared click listener stores
 * that position in mCheckedPosition, redraws all rows so only that row is selected, then notifies
 * the item-click listener. getPayType returns the id of the bean at mCheckedPosition.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.bean.CoinPayBean;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式，单选；getPayType() 返回选中的支付方式，未选时为 null
 */
public class CoinPayAdapter extends RecyclerView.Adapter<CoinPayAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CoinPayBean> mList = new ArrayList<>();
    /**
     * -1 means nothing is chosen; a valid value runs from 0 to mList.size() - 1.
     */
    private int mCheckedPosition = -1;
    private OnItemClickListener<CoinPayBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public CoinPayAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                mCheckedPosition = position;
                // A full refresh is needed so the previously selected row loses its highlight too.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<CoinPayBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<CoinPayBean> list) {
        mList.clear();
        if (list != null) {
            // Entries are copied, so later changes to the caller's list do not reach the adapter;
            // a null list leaves the adapter empty.
            mList.addAll(list);
        }
        // Reset because the old index could point at a different method in the new list, or past
        // its end.
        mCheckedPosition = -1;
        notifyDataSetChanged();
    }

    public String getPayType() {
        // Guards against the unset -1 as well as any index outside the current list.
        if (mCheckedPosition < 0 || mCheckedPosition >= mList.size()) {
            return null;
        }
        return mList.get(mCheckedPosition).getId();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_coin_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        CoinPayBean bean = mList.get(position);
        vh.itemView.setTag(position);
        // Selection is shown through the row's selected state, so the layout's selector decides
        // how it looks.
        vh.itemView.setSelected(position == mCheckedPosition);
        ImgLoader.display(mContext, bean.getThumb(), vh.mThumb);
        vh.mName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mThumb;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(mOnClickListener);
        }
    }
}
