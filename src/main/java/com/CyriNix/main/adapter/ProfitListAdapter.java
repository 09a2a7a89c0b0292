/*
 * Single-choice list of withdrawal amounts. A click listener set in the constructor stores the
 * tapped position, redraws all rows so only that row shows as selected, and passes the bean to the
 * optional listener.
 */
package com.CyriNix.main.adapter;

import com.CyriNix.main.R;
import com.CyriNix.main.bean.ProfitBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 提现档位，单选；点击选中并回调 OnItemSelectedListener
 */
public class ProfitListAdapter extends BaseQuickAdapter<ProfitBean, BaseViewHolder> {

    /**
     * Stays -1 until the first tap, so no row starts out selected.
     */
    private int mCheckedPosition = -1;
    private OnItemSelectedListener mOnItemSelectedListener;

    public ProfitListAdapter() {
        super(R.layout.item_mainui_profit);
        setOnItemClickListener((adapter, view, position) -> {
            mCheckedPosition = position;
            notifyDataSetChanged();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(getItem(position));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfitBean item) {
        helper.setText(R.id.money, item.getMoney() + "元");
        // Compared with the holder's adapter position, because convert receives only the item and
        // not its index.
        helper.itemView.setSelected(helper.getAdapterPosition() == mCheckedPosition);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ProfitBean bean);
    }
}
