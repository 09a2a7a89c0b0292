/*
 * Checks the greeting-messages list of 10001. greeted() writes a greet record on the fake server
 * and delivers that user's IM text. The test checks that only chats with such a record are listed,
 * newest first, and then covers opening a chat, its read state, pinning and deletion.
 */
package com.CyriNix.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.CyriNix.im.event.ImUserMsgEvent;
import com.CyriNix.im.utils.ImMessageUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.DaShanMsgActivity;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * DaShanMsgActivity.
 */
public class DaShanMsgTest extends VipAreaTest {

    /** uid greeted 10001 (the server's record) and the greeting came in through IM */
    private void greeted(String uid, String text) {
        server.data().getJSONArray("greets").add(new JSONObject().fluentPut("uid", uid).fluentPut("touid", "10001")
                .fluentPut("addtime", "2026-12-01 10:00:00"));
        V2TIMManager.getInstance().deliverTextMessage(uid, text);
        settle();
    }

    private static String name(View rv, int position) {
        return text(item(rv, position).findViewById(R.id.name));
    }

    @Test
    public void greetingChatsListOpenPinAndDelete() {
        login("10001");
        ImMessageUtil.getInstance().loginImClient("10001");
        settle();
        greeted("10002", "你好");
        greeted("10005", "在吗");
        // 10004 sends an IM message but has no greet record, so it must stay out of the list.
        V2TIMManager.getInstance().deliverTextMessage("10004", "客服消息");
        settle();
        DaShanMsgActivity a = open(DaShanMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), DaShanMsgActivity.class));
        // only the greeting chats, the latest first, with their last message
        View rv = a.findViewById(R.id.recycler_da_shan_msg);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(2, count(rv));
        // Row 0 is 10005, the latest greeting; this is the banned user tapped later, once 10003
        // pushes it down to row 1.
        assertEquals("违规用户", name(rv, 0));
        assertEquals("你好", text(item(rv, 1).findViewById(R.id.msg)));
        // a new greeting reloads the list
        greeted("10003", "嗨");
        // The list reloads on the new greeting without being reopened, and 10003 goes to the top.
        assertEquals(3, count(rv));
        assertEquals("温柔月亮", name(rv, 0));
        // a banned user's chat does not open; another's does, marked read
        tap(item(rv, 1));
        assertEquals("该用户已被封禁", toast());
        assertNull(next());
        // 10002's chat, now at row 2, is still unread before it is opened.
        assertEquals(View.VISIBLE, item(rv, 2).findViewById(R.id.red_point).getVisibility());
        tap(item(rv, 2));
        assertEquals("com.CyriNix.im.activity.ChatRoomActivity", nextClass());
        // Posting ImUserMsgEvent refreshes the list, after which the opened chat's red point is
        // gone.
        EventBus.getDefault().post(new ImUserMsgEvent());
        settle();
        assertEquals(View.GONE, item(rv, 2).findViewById(R.id.red_point).getVisibility());
        // pin (Im.setTop) moves it up; delete removes the IM conversation
        tap(item(rv, 2).findViewById(R.id.btn_top));
        // After the pin the rows are 10002, 10003 and 10005, so the row 1 deleted next is 10003.
        assertEquals("阳光海豚", name(rv, 0));
        assertTrue(server.data().getJSONArray("pins").contains("10001>10002"));
        tap(item(rv, 1).findViewById(R.id.btn_delete));
        assertEquals(2, count(rv));
        assertFalse(conversations().contains("10003"));
        EventBus.getDefault().post(new ImUserMsgEvent());
        settle();
        // A further refresh keeps the deleted chat out and the pinned one on top.
        assertEquals(2, count(rv));
        assertEquals("阳光海豚", name(rv, 0));
    }
}
