/*
 * Tests the task screen: the weekly sign-in strip, the newbie and daily task rows with where each
 * button leads, and claiming the invite reward only once. Each test logs in a stub user, opens
 * TaskNewActivity by an explicit intent and reaches rows by page and adapter position in the task
 * ViewPager. tap() clicks a row's button, settles and reports the started screen. Server records
 * (sign_count, invite_date) set up the cases, and coin values read back confirm the rewards. The
 * @Config screen size fixes the layout the rows are bound in.
 */
package com.CyriNix.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CyriNix.AppTest;
import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.dynamic.activity.DynamicPublishActivity;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.AuthActivity;
import com.CyriNix.main.activity.EditProfileActivity;
import com.CyriNix.main.activity.InviteNewActivity;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.TaskNewActivity;
import com.CyriNix.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * TaskNewActivity with TaskViewHolder + TaskViewAdapter.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class TaskTest extends AppTest {

    private TaskNewActivity openTasks(String uid) {
        login(uid);
        // as home btn_task / the me tab's item 33 start it
        return open(TaskNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskNewActivity.class));
    }

    /** row i of the task list on page 0 (新手任务) or 1 (每日任务) */
    private static View row(TaskNewActivity a, int page, int i) {
        // The pager's child index is used as the page index, and the row must already be bound, or
        // findViewHolderForAdapterPosition returns null.
        ViewPager pager = a.findViewById(R.id.task_viewPager);
        RecyclerView list = ((ViewGroup) pager.getChildAt(page)).findViewById(R.id.recycler_task);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** taps row i's button and returns the screen it started (class name) or null */
    private String tap(TaskNewActivity a, int page, int i) {
        row(a, page, i).findViewById(R.id.btn_is_finish).performClick();
        settle();
        return started(a);
    }

    private TaskNewActivity daily(String uid) {
        TaskNewActivity a = openTasks(uid);
        // The daily page is chosen by clicking the view that shows its tab title.
        find(a.getWindow().getDecorView(), "每日任务").performClick();
        settle();
        return a;
    }

    @Test
    public void signInWeekStrip() {
        TaskNewActivity a = openTasks("10001");
        assertEquals("已连续签到0天", text(a.getWindow().getDecorView(), R.id.sign_days).trim());
        // Day rewards grow through the week, 5 on Monday and 50 on Sunday, before any sign-in.
        assertEquals("钻石×5", text(a.getWindow().getDecorView(), R.id.monday_coin));
        assertEquals("钻石×50", text(a.getWindow().getDecorView(), R.id.sunday_coin));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_sign).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_sign_over).getVisibility());
        int coin = server.user("10001").getIntValue("coin");

        // a token the server refuses: its message reaches the screen
        String token = CommonAppConfig.getInstance().getToken();
        // A token the server refuses makes sign-in fail with its message toasted; the real token
        // is restored for the next step.
        CommonAppConfig.getInstance().setLoginInfo("10001", "expired", false);
        click(a, R.id.btn_sign);
        assertEquals("登录状态已失效，请重新登录", toast());
        CommonAppConfig.getInstance().setLoginInfo("10001", token, false);

        click(a, R.id.btn_sign);
        assertEquals("已连续签到1天", text(a.getWindow().getDecorView(), R.id.sign_days).trim());
        assertEquals("已签到", text(a.getWindow().getDecorView(), R.id.monday_coin));
        assertEquals("钻石×10", text(a.getWindow().getDecorView(), R.id.tuesday_coin));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_sign_over).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_sign).getVisibility());
        // The first sign-in pays Monday's reward, coin + 5, marks Monday signed and swaps the sign
        // button for the signed one.
        assertEquals(coin + 5, server.user("10001").getIntValue("coin"));

        server.user("10001").put("sign_count", 7);   // a full week, its last day signed today
        // A new screen reads sign_count 7 from the server, so Sunday shows as signed.
        a = open(TaskNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), TaskNewActivity.class));
        assertEquals("已签到", text(a.getWindow().getDecorView(), R.id.sunday_coin));
    }

    @Test
    public void newbieTasks() {
        TaskNewActivity a = openTasks("10003");  // own avatar, nothing else done
        assertEquals("上传头像", text(row(a, 0, 0), R.id.tv_task_title));
        assertEquals("+10", text(row(a, 0, 0), R.id.tv_task_diamond_number));
        assertEquals("上传一张真实头像", text(row(a, 0, 0), R.id.tv_task_desc));
        assertEquals("已领取", text(row(a, 0, 0), R.id.btn_is_finish));
        assertEquals("去完成", text(row(a, 0, 1), R.id.btn_is_finish));
        // Row 0 (avatar) of 10003 is already claimed, so its button starts nothing; rows 1 and 2
        // lead to profile editing, 3 to auth, 4 to the main screen.
        assertNull(tap(a, 0, 0));   // claimed: the tap is ignored
        assertEquals(EditProfileActivity.class.getName(), tap(a, 0, 1));
        assertEquals(EditProfileActivity.class.getName(), tap(a, 0, 2));
        assertEquals(AuthActivity.class.getName(), tap(a, 0, 3));
        assertEquals(MainActivity.class.getName(), tap(a, 0, 4));
    }

    @Test
    public void dailyTasksAndTheInviteGate() {
        TaskNewActivity a = daily("10003");   // not real-name verified, nobody invited
        assertEquals("发布动态", text(row(a, 1, 0), R.id.tv_task_title));
        assertEquals(DynamicPublishActivity.class.getName(), tap(a, 1, 0));
        assertEquals("去完成", text(row(a, 1, 1), R.id.btn_is_finish));
        // The invite row of a user without real-name auth starts no screen and shows the auth
        // toast instead; for verified 10001 it opens the invite screen.
        assertNull(tap(a, 1, 1));
        assertEquals("请先进行实名认证", toast());
        assertEquals(MainActivity.class.getName(), tap(a, 1, 2));

        a = daily("10001");   // verified
        assertEquals(InviteNewActivity.class.getName(), tap(a, 1, 1));
    }

    @Test
    public void claimTheInviteRewardOnce() throws Exception {
        // StubServer.today is private, so it is called by reflection; storing its value as 10002's
        // invite_date gives 10001 an invite made today.
        Method today = StubServer.class.getDeclaredMethod("today");
        today.setAccessible(true);
        server.user("10002").put("invite_date", today.invoke(server));   // 10001 invited him today
        TaskNewActivity a = daily("10001");
        // A second screen opened before the claim still shows the reward as pending, so its later
        // tap reaches the server.
        TaskNewActivity stale = daily("10001");
        assertEquals("待领取", text(row(a, 1, 1), R.id.btn_is_finish));
        int coin = server.user("10001").getIntValue("coin");
        assertNull(tap(a, 1, 1));
        assertEquals("领取成功", toast());
        assertEquals("已领取", text(row(a, 1, 1), R.id.btn_is_finish));
        // The claim pays 50 coins and marks the row claimed on this screen.
        assertEquals(coin + 50, server.user("10001").getIntValue("coin"));

        assertNull(tap(a, 1, 1));   // a claimed row ignores taps
        assertEquals(coin + 50, server.user("10001").getIntValue("coin"));
        assertNull(tap(stale, 1, 1));   // the same claim from a screen opened before it
        // The stale screen's claim is refused with the no-reward toast and coin stays at + 50, so
        // the reward is paid once.
        assertEquals("暂无可领取奖励", toast());
        assertEquals(coin + 50, server.user("10001").getIntValue("coin"));
    }
}
