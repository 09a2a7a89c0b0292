package com.CyriNix.common.activity;

import com.CyriNix.common.R;

/**
 * 谁看过我: a screen of the larger program that this part only opens (RouteUtil.forwardLookMe).
 */
public class LookMeActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("谁看过我");
    }
}
