/*
 * Follow list screen of one user: forward puts the user's id into the "uid" extra and starts it,
 * and this class only sets the plain-screen layout and its title.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;

/**
 * 关注 of the user "uid"
 */
public class FollowActivity extends AbsActivity {

    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_follow));
    }
}
