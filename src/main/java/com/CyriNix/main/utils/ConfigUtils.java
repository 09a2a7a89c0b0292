package com.CyriNix.main.utils;

import android.content.Context;

import com.CyriNix.main.R;
import com.zalvetia.sdk.config.AuthUIConfig;

/**
 * 一键登录授权页的配置
 */
public class ConfigUtils {

    /**
     * @param agreementUrl1 用户协议地址，可为 ""
     * @param agreementUrl2 隐私政策地址，可为 ""
     */
    public static AuthUIConfig getGConfig(Context context, String agreementUrl1, String agreementUrl2) {
        return new AuthUIConfig.Builder()
                .setAppPrivacyOne(context.getString(R.string.mainui_user_agreement), agreementUrl1)
                .setAppPrivacyTwo(context.getString(R.string.mainui_privacy_policy), agreementUrl2)
                .build();
    }
}
