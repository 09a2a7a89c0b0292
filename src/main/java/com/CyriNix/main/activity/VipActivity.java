package com.CyriNix.main.activity;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivivan.qzf.paytypesdk.PayTypeSdk;
import com.brivivan.qzf.paytypesdk.http.HttpCallback2;

/**
 * 会员; VipOpenActivity is this screen with the plans (VipOpenViewHolder pays with PayPal through it)
 */
public class VipActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_vip));
    }

    /**
     * Hands the plan to PayPal's payment service. Paid: the page reloads with the new state; unpaid changes
     * nothing, as with the other pay methods.
     */
    public void buyVipWithPaypal(String vipId, String money) {
        JSONObject order = new JSONObject();
        order.put("vipid", vipId);
        order.put("money", money);
        PayTypeSdk.pay(mContext, "paypal", order.toJSONString(), new HttpCallback2() {
            @Override
            public void onFinish(String result) {
                if ("paid".equals(JSON.parseObject(result).getString("status"))) {
                    recreate();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
