/*
 * Binds VIP plan beans to rows that show the plan name and a "¥" price, and marks a row selected
 * when its bean is checked. getVipPlan reads the same flag back, so the choice lives in the data
 * list, not in the views.
 */
package com.CyriNix.main.adapter;

import android.content.Context;

import com.CyriNix.main.R;
import com.CyriNix.main.bean.VipBuyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 会员套餐（名称、价格），单选；选中状态在 VipBuyBean.isChecked()
 */
public class VipPriceAdapter extends BaseQuickAdapter<VipBuyBean, BaseViewHolder> {

    public VipPriceAdapter(Context context, int type) {
        super(R.layout.item_mainui_vip_price);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipBuyBean item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.price, "¥" + item.getCoinMoney());
        // Selection is only applied on bind, so after changing a bean's checked flag the row must
        // be rebound (e.g. notifyDataSetChanged) before it shows.
        helper.itemView.setSelected(item.isChecked());
    }

    /**
     * 选中的套餐，没有则为 null
     */
    public VipBuyBean getVipPlan() {
        // Returns the first checked bean in list order; if two are checked, the later one is never
        // returned.
        for (VipBuyBean bean : getData()) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }
}
