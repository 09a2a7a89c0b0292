/*
 * Daily check-in screen: main() creates a BonusViewHolder in the container, then requests the
 * bonus info. On success the first info entry is parsed into a BonusInfoBean, whose list and day
 * counts fill the holder before it is shown; on any other answer the message is shown and the
 * screen closes.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.BonusInfoBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.views.BonusViewHolder;
import com.alibaba.fastjson.JSON;

/**
 * 每日签到, shown over the main screen
 */
public class SignActivity extends AbsActivity {

    private BonusViewHolder mBonusViewHolder;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SignActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void main() {
        super.main();
        // Created before the request so the callback always has a holder to fill.
        mBonusViewHolder = new BonusViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        MainHttpUtil.requestBonus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both a zero code and at least one info entry are needed, since only info[0] is
                // read.
                if (code == 0 && info.length > 0) {
                    BonusInfoBean bean = JSON.parseObject(info[0], BonusInfoBean.class);
                    // count_day and bonus_day arrive as strings and are parsed to ints; an empty
                    // or non-numeric value makes parseInt throw.
                    mBonusViewHolder.setData(bean.getBonus_list(), Integer.parseInt(bean.getCount_day()), Integer.parseInt(bean.getBonus_day()));
                    mBonusViewHolder.show();
                } else {
                    ToastUtil.show(msg);
                    // Nothing can be shown without the bonus data, so the screen closes after the
                    // message.
                    finish();
                }
            }
        });
    }
}
