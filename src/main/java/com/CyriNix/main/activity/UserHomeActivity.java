/*
 * User home screen for the user whose id comes in "toUid". If the caller already passes the user's
 * JSON in "userBean", it is shown at once; otherwise getUserHome fetches it and a successful
 * answer is shown the same way. showUser parses the JSON, keeps the object for getUserObj, and
 * builds the UserHomeViewHolder, which then loads the rest. onDestroy cancels the fetch.
 */
package com.CyriNix.main.activity;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.dynamic.activity.AbsDynamicActivity;
import com.CyriNix.main.R;
import com.CyriNix.main.views.UserHomeViewHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 用户主页: route "/main/UserHomeActivity", extras "toUid" and "userBean" (the user object's JSON text).
 * AbsDynamicActivity plays the voice of the dynamics tab.
 */
public class UserHomeActivity extends AbsDynamicActivity {

    private String mToUid;
    /**
     * Parsed user JSON; stays null until showUser runs.
     */
    private JSONObject mUserObj;
    private UserHomeViewHolder mUserHomeViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void main() {
        super.main();
        mToUid = getIntent().getStringExtra("toUid");
        String userBean = getIntent().getStringExtra("userBean");
        // A non-empty passed JSON skips the network request entirely.
        if (!TextUtils.isEmpty(userBean)) {
            showUser(userBean);
            return;
        }
        CommonHttpUtil.getUserHome(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only info[0] is used, so an empty info is handled like an error and just shows
                // the message.
                if (code == 0 && info.length > 0) {
                    showUser(info[0]);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Both paths end here, so the holder is built exactly once per screen, from whichever JSON
     * arrived.
     */
    private void showUser(String json) {
        mUserObj = JSON.parseObject(json);
        UserBean bean = mUserObj.toJavaObject(UserBean.class);
        // The holder gets both the id from the intent and the parsed bean.
        mUserHomeViewHolder = new UserHomeViewHolder(mContext, (ViewGroup) findViewById(R.id.container), mToUid, bean);
        mUserHomeViewHolder.addToParent();
        mUserHomeViewHolder.subscribeActivityLifeCycle();
        mUserHomeViewHolder.loadData();
    }

    /**
     * Returns null while the fetch is pending or after it failed.
     */
    public JSONObject getUserObj() {
        return mUserObj;
    }

    @Override
    protected void onDestroy() {
        // Cancels the request tagged "getUserHome" before the activity is torn down.
        CommonHttpUtil.cancel("getUserHome");
        super.onDestroy();
    }
}
