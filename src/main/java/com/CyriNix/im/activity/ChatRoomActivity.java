package com.CyriNix.im.activity;

import android.content.Context;
import android.content.Intent;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.im.R;

/**
 * 聊天 with the user of extra "userBean"; its title is the user's name.
 */
public class ChatRoomActivity extends AbsActivity {

    /**
     * The flags steer the chat of the larger program; this screen shows only the user's name.
     */
    public static void forward(Context context, UserBean userBean, boolean following, boolean blacking, boolean isAuthorAuth, boolean flag1, boolean flag2) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    public static void forward(Context context, UserBean userBean, boolean following, boolean blacking, boolean flag1, boolean flag2) {
        forward(context, userBean, following, blacking, false, flag1, flag2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        UserBean userBean = getIntent().getParcelableExtra("userBean");
        setTitle(userBean.getUserNiceName());
    }
}
