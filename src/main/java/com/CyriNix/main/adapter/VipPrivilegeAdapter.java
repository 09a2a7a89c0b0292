/*
 * Shows a VIP privilege's title and description in item_vip_privilege rows, and picks each row's
 * background from an image set chosen by the total item count. With 3, 4 or 5 items, row i gets
 * the i-th image of that set. Any other count leaves the background as inflated.
 */
package com.CyriNix.main.adapter;

import com.CyriNix.main.R;
import com.CyriNix.main.bean.VipItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VipPrivilegeAdapter extends BaseQuickAdapter<VipItemBean, BaseViewHolder> {

    public VipPrivilegeAdapter() {
        super(R.layout.item_vip_privilege);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipItemBean item) {
        helper.setText(R.id.tv_name,item.getTitle());
        helper.setText(R.id.tv_desc,item.getDesc());
        int adapterPosition = helper.getPosition();
        int[] imgArr = null;
        // With 4 items, rows 0 to 3 get tis0, tis1, tis2 and tis4, so tis3 is skipped. In all
        // three cases the last row gets tis4.
        switch (mData.size()){
            case 3:
                imgArr = new int[]{R.mipmap.bg_vip_tis0, R.mipmap.bg_vip_tis1, R.mipmap.bg_vip_tis4};
                break;
            case 4:
                imgArr = new int[]{R.mipmap.bg_vip_tis0, R.mipmap.bg_vip_tis1, R.mipmap.bg_vip_tis2,R.mipmap.bg_vip_tis4};
                break;
            case 5:
                imgArr = new int[]{R.mipmap.bg_vip_tis0, R.mipmap.bg_vip_tis1, R.mipmap.bg_vip_tis2,R.mipmap.bg_vip_tis3,R.mipmap.bg_vip_tis4};
                break;
        }
        // A row whose position is past the chosen array keeps its current background.
        if (imgArr!=null && adapterPosition<imgArr.length){
            helper.setBackgroundRes(R.id.bg,imgArr[adapterPosition]);
        }
    }
}
