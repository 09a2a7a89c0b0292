package com.CyriNix.common.mob;

/**
 * Outcome of a third-party login. onFinish follows every outcome.
 */
public interface MobCallback {

    void onSuccess(Object data);

    void onError();

    void onCancel();

    void onFinish();
}
