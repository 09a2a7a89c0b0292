/*
 * Builds the one-tap login auth page config with two agreement links: user agreement first,
 * privacy policy second.
 */
package com.CyriNix.main.utils;

import android.content.Context;

import com.CyriNix.main.R;
import com.zalvetia.sdk.config.AuthUIConfig;

/**
 * 一键登录授权页的配置
 */
public class ConfigUtils {

    /**
     * @param userAgreementUrl 用户协议地址，可为 ""
     * @param privacyPolicyUrl 隐私政策地址，可为 ""
     */
    public static AuthUIConfig getGConfig(Context context, String userAgreementUrl, String privacyPolicyUrl) {
        // Link titles come from string resources of the given context; the URLs pass through
        // unchanged.
        return new AuthUIConfig.Builder()
                .setAppPrivacyOne(context.getString(R.string.mainui_user_agreement), userAgreementUrl)
                .setAppPrivacyTwo(context.getString(R.string.mainui_privacy_policy), privacyPolicyUrl)
                .build();
    }
}
