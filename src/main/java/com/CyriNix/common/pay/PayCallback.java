package com.CyriNix.common.pay;

public interface PayCallback {

    void onSuccess();

    void onFailed();

    /**
     * the server's order id, before the payment starts
     */
    default void setOrderId(String orderId) {
    }
}
