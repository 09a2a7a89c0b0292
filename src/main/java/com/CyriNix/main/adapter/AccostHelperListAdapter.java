/*
 * Binds recommended users into checklist rows that show an avatar, a nickname, a check mark and a
 * greet button for each row. setNewData marks every incoming bean as checked before the list
 * reaches the base adapter, so a fresh page starts fully selected. A partial refresh redraws only
 * the mark. When that row is now unchecked, the partial refresh also tells the listener, so the
 * host can drop its select-all state. getSelectedUIds and isAllSelect both read the check flags
 * stored in the beans themselves.
 */
package com.CyriNix.main.adapter;

import android.widget.ImageView;

import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.RecommendUserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键搭讪列表：头像、昵称、勾选标记和单独搭讪按钮（item child）。
 * 新数据默认全部勾选；payload "check" 只刷新勾选标记。
 */
public class AccostHelperListAdapter extends BaseQuickAdapter<RecommendUserBean, BaseViewHolder> {

    private OnIsSelectAllListener mOnIsSelectAllListener;

    public AccostHelperListAdapter() {
        super(R.layout.item_mainui_accost_helper);
    }

    @Override
    public void setNewData(List<RecommendUserBean> data) {
        // 页面默认处于全选状态
        if (data != null) {
            // The flags are written into the caller's beans, so the objects passed in are changed
            // as well.
            for (RecommendUserBean bean : data) {
                bean.setCheck(true);
            }
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserBean item) {
        ImgLoader.displayAvatar(helper.itemView.getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.name, item.getUser_nickname());
        helper.getView(R.id.check).setSelected(item.isCheck());
        // Registers the greet button so its taps reach the adapter's item-child click listener
        // instead of the row click.
        helper.addOnClickListener(R.id.btn_greet);
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, RecommendUserBean item, List<Object> payloads) {
        // Any payload leads here; the payload contents are never inspected.
        helper.getView(R.id.check).setSelected(item.isCheck());
        // 取消勾选后就不再是全选状态
        if (!item.isCheck() && mOnIsSelectAllListener != null) {
            mOnIsSelectAllListener.onSelectAll(item, helper.getAdapterPosition());
        }
    }

    /**
     * Ids come out in adapter data order; an empty list is returned when nothing is checked.
     */
    public List<String> getSelectedUIds() {
        List<String> uids = new ArrayList<>();
        for (RecommendUserBean bean : getData()) {
            if (bean.isCheck()) {
                uids.add(bean.getId());
            }
        }
        return uids;
    }

    /**
     * Returns true for an empty list, because no unchecked bean is found.
     */
    public boolean isAllSelect() {
        for (RecommendUserBean bean : getData()) {
            if (!bean.isCheck()) {
                return false;
            }
        }
        return true;
    }

    public void setOnIsSelectAllListener(OnIsSelectAllListener onIsSelectAllListener) {
        mOnIsSelectAllListener = onIsSelectAllListener;
    }

    public interface OnIsSelectAllListener {
        void onSelectAll(RecommendUserBean bean, int position);
    }
}
