// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk): the login result; code 1000 with {"token":...}
// on success.
package com.zalvetia.sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
