/*
 * Screen for setting a remark, showing the plain layout with the remark title.
 */
package com.CyriNix.im.activity;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.im.R;

/**
 * 设置备注 for the user "toUid"
 */
public class RemarkActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_remark));
    }
}
