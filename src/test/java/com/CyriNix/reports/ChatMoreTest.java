/*
 * Checks the chat-settings screen of user 10001 against the fake server: chat() logs in, builds
 * ChatMoreActivity from the intent ChatMoreActivity.forward produces, and waits; each test then
 * reads labels, taps buttons and compares the server's follows and blacks arrays, which hold
 * relations as "from>to" strings. The seeded server already has 10001 following 10002, which is
 * why 10002's screen opens with the followed label.
 */
package com.CyriNix.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.CyriNix.im.activity.ChatMoreActivity;
import com.CyriNix.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * ChatMoreActivity.
 */
public class ChatMoreTest extends ReportsTest {

    /** 10001's settings of the chat with this user, as ChatMoreActivity.forward opens them */
    private ActivityController<ChatMoreActivity> chat(String uid) {
        login("10001");
        ActivityController<ChatMoreActivity> c = Robolectric.buildActivity(ChatMoreActivity.class, forwarded(a -> ChatMoreActivity.forward(a, uid))).setup();
        settle();
        return c;
    }

    private boolean follows(String a, String b) {
        // Relations are stored in one direction, so follows("10001", "10003") asks whether 10001
        // follows 10003, not the reverse.
        return server.data().getJSONArray("follows").contains(a + ">" + b);
    }

    @Test
    public void showsThePartnerWithBadgeAndBothLabels() {
        // Setting vip_end on 10003 before the screen opens is what the visible vip badge below
        // depends on.
        server.user("10003").put("vip_end", "2099-01-01");
        ChatMoreActivity a = chat("10003").get();
        assertEquals("温柔月亮", text(a, R.id.name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip).getVisibility());
        assertEquals("关注", text(a, R.id.follow));
        assertEquals("拉黑", text(a, R.id.tv_black));
        // is_svip is set on 10002 before its screen opens; the red name colour asserted next is
        // its visible effect.
        server.user("10002").put("is_svip", 1);
        ChatMoreActivity b = chat("10002").get();
        assertEquals("阳光海豚", text(b, R.id.name));
        assertEquals(Color.RED, ((TextView) b.findViewById(R.id.name)).getCurrentTextColor());
        assertEquals("已关注", text(b, R.id.follow));
        // a user the server does not know: its message, and the screen stays
        ChatMoreActivity c = chat("99999").get();
        assertEquals("用户不存在", toast());
        assertFalse(c.isFinishing());
    }

    @Test
    public void followAndUnfollow() {
        ChatMoreActivity a = chat("10003").get();
        tap(a.findViewById(R.id.follow));
        assertEquals("关注成功", toast());
        assertEquals("已关注", text(a, R.id.follow));
        assertTrue(follows("10001", "10003"));
        tap(a.findViewById(R.id.follow));
        assertEquals("取消关注成功", toast());
        assertEquals("关注", text(a, R.id.follow));
        assertFalse(follows("10001", "10003"));
    }

    @Test
    public void blockFlipsAtOnceAndHoldsOnResume() {
        ActivityController<ChatMoreActivity> c = chat("10002");
        ChatMoreActivity a = c.get();
        // Clicked directly and asserted before settle(), so the label has to change without
        // waiting for the server's reply; the blacks entry is checked only after settle().
        a.findViewById(R.id.lahei).performClick();
        assertEquals("已拉黑", text(a, R.id.tv_black));
        settle();
        assertTrue(server.data().getJSONArray("blacks").contains("10001>10002"));
        // blocking dropped the follow; the server refuses a new one
        c.pause().resume();
        settle();
        assertEquals("已拉黑", text(a, R.id.tv_black));
        assertEquals("关注", text(a, R.id.follow));
        tap(a.findViewById(R.id.follow));
        assertEquals("你已将对方拉黑", toast());
        assertEquals("关注", text(a, R.id.follow));
        tap(a.findViewById(R.id.lahei));
        assertEquals("拉黑", text(a, R.id.tv_black));
        assertFalse(server.data().getJSONArray("blacks").contains("10001>10002"));
    }

    @Test
    public void remarkReportHomeAndBack() {
        ChatMoreActivity a = chat("10003").get();
        tap(a.findViewById(R.id.remark));
        // Each of remark, jubao and go_home is expected to start its own activity, carrying the
        // partner's uid as toUid.
        Intent remark = next();
        assertEquals("com.CyriNix.im.activity.RemarkActivity", remark.getComponent().getClassName());
        assertEquals("10003", remark.getStringExtra("toUid"));
        tap(a.findViewById(R.id.jubao));
        Intent report = next();
        assertEquals("com.CyriNix.main.activity.LiveReportActivity", report.getComponent().getClassName());
        assertEquals("10003", report.getStringExtra("toUid"));
        tap(a.findViewById(R.id.go_home));
        Intent home = next();
        assertEquals("com.CyriNix.main.activity.UserHomeActivity", home.getComponent().getClassName());
        assertEquals("10003", home.getStringExtra("toUid"));
        // btn_back finishes the screen rather than starting another one.
        tap(a.findViewById(R.id.btn_back));
        assertTrue(a.isFinishing());
    }
}
