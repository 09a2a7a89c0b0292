/*
 * Invite web page screen; it reuses WebViewActivity unchanged, and forward only appends the
 * current user's uid and token to the given URL before starting it.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.utils.StringUtil;

/**
 * 邀请: the web page at the URL, shown as WebViewActivity shows it
 */
public class InviteWebViewActivity extends WebViewActivity {

    public static void forward(Context context, String url) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        // The separator depends on an existing query: "page" becomes "page?uid=42&token=t", and
        // "page?a=1" becomes "page?a=1&uid=42&token=t".
        url = StringUtil.contact(url, url.contains("?") ? "&" : "?", "uid=", config.getUid(), "&token=", config.getToken());
        context.startActivity(new Intent(context, InviteWebViewActivity.class).putExtra("url", url));
    }
}
