package com.CyriNix.common.activity;

import com.CyriNix.common.R;

/**
 * 我的钱包: a screen of the larger program that this part only opens (RouteUtil.forwardMyCoin).
 */
public class MyCoinActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("我的钱包");
    }
}
