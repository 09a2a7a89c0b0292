// Stand-in for the payment services behind PayPresenter and VipActivity (the Alipay, WeChat Pay, Niudun, Lakala,
// Sande and PayPal payment SDKs/apps): no payment is possible here. pay() answers {"orderid":...,"status":"unpaid"}
// through the first commit's CallbackDispatcher on the main thread.
package com.brivivan.qzf.paytypesdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivivan.qzf.paytypesdk.http.CallbackDispatcher;
import com.brivivan.qzf.paytypesdk.http.HttpCallback2;

public class PayTypeSdk {

    /**
     * pays the order (orderInfo: its JSON, the server's with "orderid") with the payment service payType
     */
    public static void pay(Context context, String payType, String orderInfo, HttpCallback2 callback) {
        String orderId = JSON.parseObject(orderInfo).getString("orderid");
        JSONObject result = new JSONObject();
        result.put("orderid", orderId);
        result.put("status", "unpaid");
        new CallbackDispatcher(context, callback).handler.obtainMessage(0, result.toJSONString()).sendToTarget();
    }
}
