/*
 * Runs a payment in two stages. pay looks up the server service name set for the pay type and
 * requests an order with it. From a successful reply it keeps the order id and reports it through
 * setOrderId. It then hands the first info entry to PayTypeSdk.pay and reports success only when
 * the SDK's result has status "paid". Every other path ends in onFailed. The service names and the
 * callback must be set through the setters before pay is called. checkPayResult reuses the order
 * id from the latest order reply.
 */
package com.CyriNix.common.pay;

import android.text.TextUtils;

import com.CyriNix.common.R;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.alibaba.fastjson.JSON;
import com.brivivan.qzf.paytypesdk.PayTypeSdk;
import com.brivivan.qzf.paytypesdk.http.HttpCallback2;

/**
 * Pays through the payment services: asks the server for an order under the service name set for the pay type
 * ("ali", "wx", "nd", "lakala", "sand"), reports its id, hands it to the payment SDK and reports the outcome.
 */
public class PayPresenter {

    /**
     * Passed to the payment SDK, which needs an activity to run the payment.
     */
    private AbsActivity mActivity;
    private String mServiceNameAli;
    private String mServiceNameWx;
    private String mServiceNameNd;
    private String mServiceNameLakala;
    private String mServiceNameSand;
    private String mAliCallbackUrl;
    private String mAliPartner;
    private String mAliSellerId;
    private String mAliPrivateKey;
    private String mWxAppID;
    private PayCallback mPayCallback;
    /**
     * Set only when an order reply arrives. Until then it is null, and checkPayResult sends that
     * null.
     */
    private String mOrderId;

    public PayPresenter(AbsActivity activity) {
        mActivity = activity;
    }

    /**
     * orderParams: "&uid=..&token=..&money=..&vipid=.."; uid and token go with every request anyway
     */
    public void pay(final String payType, String money, String orderName, String orderParams) {
        // A type that maps to no name, or to a name that was never set, fails at once with no
        // request.
        String service = getServiceName(payType);
        if (TextUtils.isEmpty(service)) {
            onFailed();
            return;
        }
        // The request is the service name joined directly with orderParams. For example, service
        // "S" with "&money=10" becomes "S&money=10".
        CommonHttpUtil.sendJoined(service + orderParams, "PayPresenter.pay", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array shows the server's message and counts as
                // a failure.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    onFailed();
                    return;
                }
                // info[0] is a JSON object whose "orderid" field is the order id.
                mOrderId = JSON.parseObject(info[0]).getString("orderid");
                if (mPayCallback != null) {
                    mPayCallback.setOrderId(mOrderId);
                }
                // The whole order JSON is handed to the SDK unchanged, under the same pay type the
                // caller passed.
                PayTypeSdk.pay(mActivity, payType, info[0], new HttpCallback2() {
                    @Override
                    public void onFinish(String result) {
                        // Only the status "paid" counts as success. Any other status or a missing
                        // one reports failure.
                        if ("paid".equals(JSON.parseObject(result).getString("status"))) {
                            if (mPayCallback != null) {
                                mPayCallback.onSuccess();
                            }
                        } else {
                            onFailed();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        onFailed();
                    }
                });
            }

            @Override
            public void onError() {
                onFailed();
            }
        });
    }

    /**
     * asks the server whether the last order is paid
     */
    public void checkPayResult() {
        // Only a success toast or the server's message is shown. The PayCallback is not told the
        // result.
        CommonHttpUtil.checkChargeOrder(mOrderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(code == 0 ? WordUtil.getString(R.string.pay_check_success) : msg);
            }
        });
    }

    /**
     * Failures are dropped silently when no PayCallback is set.
     */
    private void onFailed() {
        if (mPayCallback != null) {
            mPayCallback.onFailed();
        }
    }

    /**
     * Returns null for any pay type outside the five known strings.
     */
    private String getServiceName(String payType) {
        if ("ali".equals(payType)) {
            return mServiceNameAli;
        } else if ("wx".equals(payType)) {
            return mServiceNameWx;
        } else if ("nd".equals(payType)) {
            return mServiceNameNd;
        } else if ("lakala".equals(payType)) {
            return mServiceNameLakala;
        } else if ("sand".equals(payType)) {
            return mServiceNameSand;
        }
        return null;
    }

    public void setServiceNameAli(String serviceNameAli) {
        mServiceNameAli = serviceNameAli;
    }

    public void setServiceNameWx(String serviceNameWx) {
        mServiceNameWx = serviceNameWx;
    }

    public void setServiceNameNd(String serviceNameNd) {
        mServiceNameNd = serviceNameNd;
    }

    public void setServiceNameLakala(String serviceNameLakala) {
        mServiceNameLakala = serviceNameLakala;
    }

    public void setServiceNameSand(String serviceNameSand) {
        mServiceNameSand = serviceNameSand;
    }

    public void setAliCallbackUrl(String aliCallbackUrl) {
        mAliCallbackUrl = aliCallbackUrl;
    }

    public void setAliPartner(String aliPartner) {
        mAliPartner = aliPartner;
    }

    public void setAliSellerId(String aliSellerId) {
        mAliSellerId = aliSellerId;
    }

    public void setAliPrivateKey(String aliPrivateKey) {
        mAliPrivateKey = aliPrivateKey;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    /**
     * Must be set before pay is called to receive setOrderId and the outcome.
     */
    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }
}
