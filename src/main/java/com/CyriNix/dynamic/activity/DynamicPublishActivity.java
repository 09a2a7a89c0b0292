/*
 * Screen for publishing a post: plain layout with the publish title.
 */
package com.CyriNix.dynamic.activity;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.dynamic.R;

/**
 * 发布动态
 */
public class DynamicPublishActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_dynamic_publish));
    }
}
