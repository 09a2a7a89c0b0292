/*
 * Grid of recommended users whose checked state lives in each bean. convert draws the mark from
 * that state, and updateData flips it for one position and redraws that cell. getAllCheckedUids
 * collects the ids of checked beans in list order.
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
 * 推荐用户宫格，点击切换勾选
 */
public class RecommendAdapter extends BaseQuickAdapter<RecommendUserBean, BaseViewHolder> {

    public RecommendAdapter() {
        super(R.layout.item_mainui_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserBean item) {
        ImgLoader.displayAvatar(helper.itemView.getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.name, item.getUser_nickname());
        helper.getView(R.id.check).setSelected(item.isCheck());
    }

    public void updateData(int position) {
        RecommendUserBean bean = getItem(position);
        // Positions for which getItem returns no bean are ignored.
        if (bean != null) {
            bean.setCheck(!bean.isCheck());
            // Only this cell is rebound, because toggling one bean affects no other item.
            notifyItemChanged(position);
        }
    }

    public List<String> getAllCheckedUids() {
        List<String> uids = new ArrayList<>();
        for (RecommendUserBean bean : getData()) {
            if (bean.isCheck()) {
                uids.add(bean.getId());
            }
        }
        return uids;
    }
}
