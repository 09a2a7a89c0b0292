/*
 * Tests the invite screen, where each open first shows a rule dialog: agree keeps the screen open
 * and disagree finishes it. After agreeing, the test checks the summary, the invitee list and code
 * copying against the fake server's users and orders. It also covers saving the QR poster and
 * copying the link from it, the rules page, and the missed-binding screen.
 */
package com.CyriNix.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.CyriNix.common.HtmlConfig;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.InviteNewActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * InviteNewActivity.
 */
public class InviteTest extends VipAreaTest {

    /** opened as the me tab's btn_invite does; the rule dialog comes up first */
    private InviteNewActivity openInvite() {
        return open(InviteNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), InviteNewActivity.class));
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void rulesMustBeAgreedAndNoInviteesShowTheEmptyView() {
        // 10004 has no invitees on the fake server, which leads to the count of 0 and the empty
        // view.
        login("10004");
        InviteNewActivity a = openInvite();
        Dialog rules = dialog();
        assertEquals(HtmlConfig.INVITE_RULE, shadowOf((WebView) rules.findViewById(R.id.wb_rule_content)).getLastLoadedUrl());
        tap(rules.findViewById(R.id.btn_agree));
        assertFalse(rules.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("我的邀请：0人", text(a.findViewById(R.id.tv_invite_person_num)));
        // The second child of the list container is the empty view, which is shown when there are
        // no invitees.
        assertEquals(View.VISIBLE, ((ViewGroup) a.findViewById(R.id.recycler_invite_list)).getChildAt(1).getVisibility());

        a = openInvite();
        rules = dialog();
        tap(rules.findViewById(R.id.btn_disagree));
        assertTrue(a.isFinishing());
    }

    @Test
    public void summaryCopyPosterRulesAndMissedBinding() {
        // invitee 10002 has charged 30
        server.data().getJSONArray("orders").add(new JSONObject().fluentPut("orderid", "x1").fluentPut("uid", "10002")
                .fluentPut("kind", "charge").fluentPut("paid", true).fluentPut("money", "30"));
        login("10001");
        InviteNewActivity a = openInvite();
        tap(dialog().findViewById(R.id.btn_agree));
        String code = text(a.findViewById(R.id.tv_invite_code));
        assertTrue(code, code.matches("邀请码: \\w+"));
        // The recharge total is the single paid order's 30, shown with two decimals; the social
        // figure of 3.00 is one tenth of it.
        assertEquals("30.00", text(a.findViewById(R.id.tv_recharge_number)));
        assertEquals("3.00", text(a.findViewById(R.id.tv_social_number)));
        // Two invitees are counted, although only 10002 has an order.
        assertEquals("我的邀请：2人", text(a.findViewById(R.id.tv_invite_person_num)));
        assertEquals(2, count(((ViewGroup) a.findViewById(R.id.recycler_invite_list)).getChildAt(0)));
        tap(a.findViewById(R.id.btn_copy));
        // The shown code has a five-character prefix before the code, so substring(5) leaves the
        // bare code for both the clipboard and the poster.
        assertEquals(code.substring(5), clip());
        assertEquals(str(R.string.copy_success), toast());
        // the QR poster; saving needs the storage permission
        tap(a.findViewById(R.id.btn_invite));
        Dialog qr = dialog();
        assertEquals("邀请码:" + code.substring(5), text(qr.findViewById(R.id.tv_invite_name)));
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable());
        // On the poster dialog, btn_disagree is the save button; without the storage permission it
        // only shows a toast and the dialog stays open.
        tap(qr.findViewById(R.id.btn_disagree));
        assertEquals("请到设置中打开读写权限", toast());
        assertTrue(qr.isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(qr.findViewById(R.id.btn_disagree));
        assertEquals("已保存", toast());
        assertFalse(qr.isShowing());
        // Agreeing on the poster dialog copies a registration link built from the server url and
        // the bare code.
        tap(a.findViewById(R.id.btn_invite));
        tap(dialog().findViewById(R.id.btn_agree));
        assertEquals(server.url() + "/reg?code=" + code.substring(5), clip());
        tap(a.findViewById(R.id.btn_invite_rule));
        Intent web = next();
        assertEquals("com.CyriNix.common.activity.WebViewActivity", web.getComponent().getClassName());
        // startsWith allows the rules url to carry extra text after INVITE_RULE.
        assertTrue(web.getStringExtra("url").startsWith(HtmlConfig.INVITE_RULE));
        // The title bar's btn_right opens the missed-binding screen.
        tap(a.findViewById(R.id.btn_right));
        assertEquals("com.CyriNix.main.activity.LeakedBindingActivity", nextClass());
    }
}
