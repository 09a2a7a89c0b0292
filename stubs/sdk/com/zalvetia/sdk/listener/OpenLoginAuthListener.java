// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk): whether its auth page opened (1000 = opened).
package com.zalvetia.sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
