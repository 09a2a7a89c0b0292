/*
 * Builds explicit Intents from the application context and starts the named screens in a new task,
 * optionally passing the other user's id under the key "toUid". Some targets are named through
 * their class object and others by string class name under MAIN.
 */
package com.CyriNix.common.utils;

import android.content.Context;
import android.content.Intent;

import com.CyriNix.common.CommonAppContext;
import com.CyriNix.common.activity.ContactActivity;
import com.CyriNix.common.activity.ImpressActivity;
import com.CyriNix.common.activity.LookMeActivity;
import com.CyriNix.common.activity.MyCoinActivity;

/**
 * Opens screens without a Context of the caller's (application context, new task).
 */
public class RouteUtil {

    /**
     * Activities under this prefix are addressed by string class name, so no import of them is
     * needed here; a misspelled name fails only at start time with ActivityNotFoundException.
     */
    private static final String MAIN = "com.CyriNix.main.activity.";

    /**
     * setClassName with the application context resolves the class inside this app's own package.
     */
    private static Intent intent(String className) {
        Intent intent = new Intent();
        intent.setClassName(CommonAppContext.sInstance, className);
        // Starting an activity from a non-Activity context throws unless FLAG_ACTIVITY_NEW_TASK is
        // set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Intent intent) {
        CommonAppContext.sInstance.startActivity(intent);
    }

    /**
     * 用户主页
     */
    public static void forwardUserHome(String toUid) {
        // The target reads the id from the "toUid" extra; a null id is passed as it is.
        start(intent(MAIN + "UserHomeActivity").putExtra("toUid", toUid));
    }

    /**
     * 举报用户
     */
    public static void forwardUserReport(String toUid) {
        start(intent(MAIN + "LiveReportActivity").putExtra("toUid", toUid));
    }

    /**
     * 用户印象
     */
    public static void forwardImpress(String toUid) {
        start(intent(ImpressActivity.class.getName()).putExtra("toUid", toUid));
    }

    /**
     * 设置联系方式，选好后发出 ContactBean
     */
    public static void forwardContact() {
        start(intent(ContactActivity.class.getName()));
    }

    /**
     * 谁看过我
     */
    public static void forwardLookMe() {
        start(intent(LookMeActivity.class.getName()));
    }

    /**
     * 我的钱包
     */
    public static void forwardMyCoin() {
        start(intent(MyCoinActivity.class.getName()));
    }
}
