package com.CyriNix.main.activity;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;

/**
 * 会员 (PayPal purchase of the larger program)
 */
public class VipActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_vip));
    }

    /**
     * PayPal payment is a service of the larger program; nothing is bought here.
     */
    public void buyVipWithPaypal(String vipId, String money) {
    }
}
