package com.CyriNix.common.activity;

import com.CyriNix.common.R;

/**
 * 用户印象: a screen of the larger program that this part only opens (RouteUtil.forwardImpress (extra "toUid")).
 */
public class ImpressActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("用户印象");
    }
}
