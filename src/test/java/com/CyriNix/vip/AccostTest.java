/*
 * Tests the greeting helper for user 10002, logged in to both the server and IM. It covers the
 * list of suggested users with per-row and select-all ticks, and greeting one user or all ticked
 * users. It also covers the server's gates: missing greeting content, an exhausted free daily
 * count and too few coins. Each outcome is read from toasts, dialogs and the server's greets
 * array.
 */
package com.CyriNix.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.CyriNix.im.utils.ImMessageUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.AccostHelperActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * AccostHelperActivity and the greeting gates (greeting content, daily quota, balance).
 */
public class AccostTest extends VipAreaTest {

    /** 10002 (a man) sees the two women 10001 and 10003 */
    private AccostHelperActivity openAccost() {
        login("10002");
        ImMessageUtil.getInstance().loginImClient("10002");
        settle();
        // IM login and settle() come before opening, so that a sent greeting can appear among the
        // IM conversations checked later.
        return open(AccostHelperActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccostHelperActivity.class));
    }

    private static boolean checked(AccostHelperActivity a, int position) {
        return item(a.findViewById(R.id.rv_list), position).findViewById(R.id.check).isSelected();
    }

    private static int icon(AccostHelperActivity a) {
        // The select-all icon is identified by the resource id its drawable was created from,
        // which tells the full-selection icon from the partial one.
        return shadowOf(((ImageView) a.findViewById(R.id.ic_select_all)).getDrawable()).getCreatedFromResId();
    }

    private int greets() {
        return server.data().getJSONArray("greets").size();
    }

    @Test
    public void listTickGreetOneAndOpenVip() {
        server.user("10002").put("greet_text", "你好");
        AccostHelperActivity a = openAccost();
        assertEquals("每天可免费搭讪3次哦！", text(a.findViewById(R.id.tv_accost_num_tip)));
        View rv = a.findViewById(R.id.rv_list);
        assertEquals(2, count(rv));
        assertTrue(checked(a, 0) && checked(a, 1));
        // a row tap toggles it; btn_all clears all, then ticks all
        tap(item(rv, 0));
        assertFalse(checked(a, 0));
        // One unticked row switches the select-all icon to the partial one; ticking the row again
        // restores the full icon.
        assertEquals(R.mipmap.icon_incomplete_selection, icon(a));
        tap(item(rv, 0));
        assertTrue(checked(a, 0));
        assertEquals(R.mipmap.icon_select_all, icon(a));
        tap(a.findViewById(R.id.btn_all));
        assertFalse(checked(a, 0) || checked(a, 1));
        // With nothing ticked, the one-key greeting only shows a toast and records nothing on the
        // server.
        tap(a.findViewById(R.id.btn_one_key));
        assertEquals(str(R.string.choose_user), toast());
        assertEquals(0, greets());
        tap(a.findViewById(R.id.btn_all));
        assertTrue(checked(a, 0) && checked(a, 1));
        // greet the second user: server record, IM text
        tap(item(rv, 1).findViewById(R.id.btn_greet));
        assertEquals(str(R.string.send_success), toast());
        assertEquals(1, greets());
        assertEquals("10003", server.data().getJSONArray("greets").getJSONObject(0).getString("touid"));
        assertTrue(conversations().contains("10003"));
        tap(a.findViewById(R.id.tv_vip));
        assertEquals("com.CyriNix.main.activity.VipOpenActivity", nextClass());
    }

    @Test
    public void greetingGates() {
        AccostHelperActivity a = openAccost();
        // no greeting text or voice set: the server's check refuses
        tap(a.findViewById(R.id.btn_one_key));
        assertEquals("请先设置打招呼内容", toast());
        tap(item(a.findViewById(R.id.rv_list), 0).findViewById(R.id.btn_greet));
        assertEquals("请先设置打招呼内容", toast());
        assertEquals(0, greets());
        // no free greetings left and no coins
        server.user("10002").put("greet_text", "你好");
        // With dashan_num at "0" there are no free greetings left, which gives the used-up
        // message.
        server.data().getJSONObject("config").put("dashan_num", "0");
        tap(a.findViewById(R.id.btn_one_key));
        assertEquals("今日搭讪次数已用完", toast());
        // coins for one greeting but two are ticked: 1008 -> the no-money dialog
        server.user("10002").put("coin", 10);
        tap(a.findViewById(R.id.btn_one_key));
        // The no-money dialog appears and the greets array stays empty, so neither of the two
        // ticked users was greeted.
        assertNotNull(inDialog(str(R.string.dialog_money_no_tip)));
        assertEquals(0, greets());
        dialog().dismiss();
        // free greetings again: both ticked users are greeted at once
        server.data().getJSONObject("config").put("dashan_num", "3");
        tap(a.findViewById(R.id.btn_one_key));
        assertEquals(str(R.string.send_success), toast());
        assertEquals(2, greets());
        // btn_replace: nobody left today; the button then does nothing
        tap(a.findViewById(R.id.btn_replace));
        assertEquals(0, count(a.findViewById(R.id.rv_list)));
        // ShadowToast is reset so that a null toast proves the tap on the empty list showed
        // nothing, instead of returning an earlier toast.
        ShadowToast.reset();
        tap(a.findViewById(R.id.btn_one_key));
        assertNull(toast());
        assertEquals(2, greets());
    }
}
