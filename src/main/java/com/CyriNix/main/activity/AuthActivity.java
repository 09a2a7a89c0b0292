/*
 * Real-name authentication screen: it inflates activity_auth, sets its title and hands the whole
 * content to a RealNameAuthInfoViewHolder placed in the container view.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.views.RealNameAuthInfoViewHolder;

/**
 * 实名认证
 */
public class AuthActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, AuthActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_auth));
        // The holder is attached to the container first, and only then subscribed to this
        // activity's lifecycle, the same order the other holder screens in this package use.
        RealNameAuthInfoViewHolder viewHolder = new RealNameAuthInfoViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        viewHolder.addToParent();
        viewHolder.subscribeActivityLifeCycle();
    }
}
