/*
 * Code login screen: it sets the shared plain-screen layout and its title, and this class adds
 * nothing else.
 */
package com.CyriNix.main.activity;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;

/**
 * 验证码登录
 */
public class LoginActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_login));
    }
}
