/*
 * Search screen, opened through the static forward helper from any context; this class only sets
 * the shared plain-screen layout and its title, and loads no data.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;

/**
 * 搜索
 */
public class SearchActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_search));
    }
}
