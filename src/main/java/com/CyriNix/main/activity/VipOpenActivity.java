/*
 * VIP purchase screen built on VipActivity, so it keeps that class's PayPal purchase and reload on
 * payment. main() adds a VipOpenViewHolder that loads the plans, while setInfo writes the current
 * membership state into the vip_info text. New intents reaching this activity are passed on to the
 * holder.
 */
package com.CyriNix.main.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.views.VipOpenViewHolder;

/**
 * 开通会员
 */
public class VipOpenActivity extends VipActivity {

    private VipOpenViewHolder mVipOpenViewHolder;
    private TextView mVipInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_open;
    }

    @Override
    protected void main() {
        super.main();
        // Replaces the plain VIP title set by the parent's main().
        setTitle(WordUtil.getString(R.string.screens_vip_open));
        mVipInfo = findViewById(R.id.vip_info);
        mVipOpenViewHolder = new VipOpenViewHolder(mContext, (ViewGroup) findViewById(R.id.container), 0);
        mVipOpenViewHolder.addToParent();
        mVipOpenViewHolder.subscribeActivityLifeCycle();
        mVipOpenViewHolder.loadData();
    }

    /**
     * SVIP is checked before VIP: isVip "1" with isSvip "1" shows the SVIP end text followed by
     * endTime. Only the exact string "1" counts; null or any other value counts as not set.
     */
    public void setInfo(String isVip, String isSvip, String endTime) {
        if ("1".equals(isSvip)) {
            mVipInfo.setText(WordUtil.getString(R.string.screens_svip_end) + endTime);
        } else if ("1".equals(isVip)) {
            mVipInfo.setText(WordUtil.getString(R.string.screens_vip_end) + endTime);
        } else {
            mVipInfo.setText(R.string.screens_vip_none);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The holder exists only after main() has run, so earlier intents are not forwarded.
        if (mVipOpenViewHolder != null) {
            mVipOpenViewHolder.onNewIntent(intent);
        }
    }
}
