/*
 * Static URLs of server pages and pay notify endpoints, all derived from one host string.
 */
package com.CyriNix.common;

/**
 * Web pages on the server; rebuilt by init() whenever CommonAppConfig.HOST changes.
 */
public class HtmlConfig {
    public static String ABOUT_US;
    public static String ACT_SCORE_RULE;
    public static String ALI_PAY_COIN_URL;
    public static String ALI_PAY_VIP_URL;
    public static String CASH_RECORD;
    public static String INVITE_RULE;
    public static String JIFEN_RECORD;
    public static String LOGIN_PRIVCAY;
    public static String PRIVACY;
    public static String SERVICE;
    public static String VIP_PROTOCOL;

    /**
     * Page links go under host + "/appapi/page/" and the two pay links under host +
     * "/appapi/pay/"; with host H, ABOUT_US becomes H/appapi/page/about_us. The host is used as
     * is, so a trailing slash on it would double the separator. JIFEN_RECORD alone ends with a
     * slash.
     */
    static void init(String host) {
        String page = host + "/appapi/page/";
        ABOUT_US = page + "about_us";
        ACT_SCORE_RULE = page + "act_score_rule";
        ALI_PAY_COIN_URL = host + "/appapi/pay/notify_ali_coin";
        ALI_PAY_VIP_URL = host + "/appapi/pay/notify_ali_vip";
        CASH_RECORD = page + "cash_record";
        INVITE_RULE = page + "invite_rule";
        JIFEN_RECORD = page + "jifen_record/";
        LOGIN_PRIVCAY = page + "login_privacy";
        PRIVACY = page + "privacy";
        SERVICE = page + "service";
        VIP_PROTOCOL = page + "vip_protocol";
    }
}
