/*
 * Privacy settings screen, opened through the static forward helper from any context; this class
 * only sets the shared plain-screen layout and its title, and loads no data itself.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, PrivacySettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_privacy_setting));
    }
}
