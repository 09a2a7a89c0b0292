/*
 * Drives the me tab of MainActivity. openMe logs in, optionally binds a phone, builds the
 * activity, clicks the fourth tab and keeps the tab's scroll view in mMe, which the text, tap and
 * tapItem helpers then read. Tests check the profile header, the banner and grid counts, the ban
 * notice, and where each header button and grid item navigates. They also check the phone-binding
 * and real-name gates. mController is kept so a test can pause and resume the activity to force
 * the tab to reload.
 */
package com.CyriNix.metab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.MainActivity;
import com.alibaba.fastjson.JSON;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab of the main screen (MainMeViewHolder).
 */
public class MeTabTest extends MetabTest {

    /**
     * Holds the activity from the latest openMe; calling pause().resume() on it drives the reload
     * check.
     */
    private ActivityController<MainActivity> mController;
    /**
     * Set only after the me tab has been clicked, so the helpers below must run after openMe.
     */
    private View mMe;

    /** logs the user in (phone bound or not), opens the main screen and taps the me tab */
    private void openMe(String uid, boolean phoneBound) {
        login(uid);
        if (phoneBound) {
            // The bound phone is copied from the server user's mobile field; without this call the
            // tab sees no bound phone, which phoneBindingAndRealNameGates relies on.
            CommonAppConfig.getInstance().setMobileInfo(server.user(uid).getString("mobile"));
        }
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ((ViewGroup) mController.get().findViewById(R.id.tab_group)).getChildAt(3).performClick();
        settle();
        mMe = mController.get().findViewById(R.id.scroll_view);
        drain();
    }

    private String text(int id) {
        return text(mMe, id);
    }

    private void tap(int id) {
        tap(mMe.findViewById(id));
    }

    private void tapItem(int position) {
        RecyclerView rv = mMe.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the grid must have bound this position or vh.itemView throws.
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        tap(vh.itemView);
    }

    @Test
    public void profileShowsAndReloadsAfterAPause() {
        openMe("10001", true);
        assertEquals("可爱小猫", text(R.id.name));
        assertEquals("10001", text(R.id.id_val));
        assertEquals("1", text(R.id.follow));
        assertEquals("2", text(R.id.fans));
        assertEquals("1", text(R.id.friends));
        assertEquals("0", text(R.id.look_num));
        assertEquals("成为会员", text(R.id.tv_vip_title));
        // The server's default data gives two banner entries and eight built-in grid items.
        assertEquals(2, ((Banner) mMe.findViewById(R.id.banner)).getRealCount());
        assertEquals(8, ((RecyclerView) mMe.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Changing the server's membership end and nickname and then pausing and resuming shows
        // that the tab fetches the profile again on resume, instead of keeping the first answer.
        server.user("10001").put("vip_end", "2099-01-01");
        server.user("10001").put("user_nickname", "新名字");
        mController.pause().resume();
        settle();
        assertEquals("新名字", text(R.id.name));
        assertEquals("您已开通会员", text(R.id.tv_vip_title));
        assertEquals("会员到期日：2099-01-01", text(R.id.tv_vip_tip));
    }

    @Test
    public void banNoticeRunsAndOpensTheBanList() {
        openMe("10001", true);
        ViewGroup gonggao = mMe.findViewById(R.id.gonggao);
        assertEquals(View.VISIBLE, gonggao.getVisibility());
        // The first child of gonggao holds the notice text built from a ban record: the user, the
        // reason and the ban.
        assertEquals("违规用户 因 发布广告 被封禁", text(gonggao.getChildAt(0)));
        tap(gonggao);
        assertEquals("com.CyriNix.main.activity.BanListActivity", nextClass());
    }

    @Test
    public void noBansLeaveTheNoticeHidden() {
        server.data().getJSONArray("bans").clear();
        openMe("10001", true);
        assertEquals(View.GONE, mMe.findViewById(R.id.gonggao).getVisibility());
    }

    @Test
    public void eachGridItemOpensItsPlace() {
        String host = server.url();
        // Five extra items are added after the eight defaults: id 14 with an empty href at
        // position 8, then four web items whose hrefs point at the fake server, so their targets
        // can be checked by URL.
        server.data().getJSONArray("useritems").addAll(JSON.parseArray("[{'id':'14','name':'美颜','href':''},"
                + "{'id':'40','name':'家族中心','href':'" + host + "/page/family'},"
                + "{'id':'41','name':'我的邀请','href':'" + host + "/page/mine?a=1'},"
                + "{'id':'42','name':'联系客服','href':'" + host + "/page/kefu'},"
                + "{'id':'43','name':'活动','href':'" + host + "/page/act'}]"));
        openMe("10001", true);
        // Expected screens for grid positions 0 to 7, in order, as package-relative class names.
        String[] screens = {"main.activity.AuthActivity", "main.activity.InviteWebViewActivity",
                "main.activity.FeedbackActivity", "im.activity.ChatRoomActivity", "main.activity.FamilyActivity",
                "main.activity.TaskNewActivity", "main.activity.ActScoreActivity", "main.activity.BlackListActivity"};
        for (int i = 0; i < screens.length; i++) {
            tapItem(i);
            Intent next = next();
            assertEquals("item " + i, "com.CyriNix." + screens[i], next.getComponent().getClassName());
            // Items 1 and 4 open URLs the app builds (the invite page and the Family index); item
            // 3 opens a chat with the customer-service user, whose name comes from the server.
            if (i == 1) {
                assertTrue(next.getStringExtra("url").startsWith(host + "/page/invite?"));
            } else if (i == 3) {
                assertEquals("官方客服", next.<com.CyriNix.common.bean.UserBean>getParcelableExtra("userBean").getUserNiceName());
            } else if (i == 4) {
                assertTrue(next.getStringExtra("url").startsWith(host + "/Appapi/Family/index"));
            }
        }
        // beauty: a tip before the permissions, the preview once they are granted
        tapItem(8);
        assertNull(next());
        assertTrue(dialogShows(str(R.string.permission_tip_beauty)));
        // Once these four permissions are granted, the same tap on the beauty item starts the
        // preview instead of showing the tip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        tapItem(8);
        assertEquals("com.CyriNix.main.activity.BeautyPreviewActivity", nextClass());
        // web items by name
        tapItem(9);
        Intent next = next();
        assertEquals("com.CyriNix.main.activity.FamilyActivity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith(host + "/page/family?"));
        tapItem(10);
        next = next();
        assertEquals("com.CyriNix.main.activity.MineInviteWebActivity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith(host + "/page/mine?a=1"));
        tapItem(11);
        assertTrue(next().getStringExtra("url").startsWith(host + "/page/kefu?"));
        tapItem(12);
        next = next();
        assertEquals("com.CyriNix.common.activity.WebViewActivity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith(host + "/page/act?"));
        // customer service that the server does not know
        CommonAppConfig.getInstance().getConfig().setKefu_uid("99999");
        tapItem(3);
        assertNull(next());
        assertEquals("用户不存在", toast());
    }

    @Test
    public void avatarOpensMyHomePage() {
        openMe("10001", true);
        tap(R.id.avatar);
        Intent next = next();
        assertEquals("com.CyriNix.main.activity.UserHomeActivity", next.getComponent().getClassName());
        // The own uid is sent twice: as toUid and inside the userBean extra, which is a JSON
        // string.
        assertEquals("10001", next.getStringExtra("toUid"));
        assertEquals("10001", JSON.parseObject(next.getStringExtra("userBean")).getString("id"));
    }

    @Test
    public void headerButtonsOpenTheirScreens() {
        openMe("10001", true);
        // ids and screens are parallel arrays, so each button is checked against the screen at the
        // same index.
        int[] ids = {R.id.btn_edit, R.id.btn_follow, R.id.btn_fans, R.id.btn_profit, R.id.btn_setting, R.id.btn_vip,
                R.id.btn_wallet, R.id.btn_family, R.id.btn_invite};
        String[] screens = {"main.activity.EditProfileActivity", "main.activity.FollowActivity",
                "main.activity.FansActivity", "common.activity.LookMeActivity", "main.activity.SettingActivity",
                "main.activity.VipOpenActivity", "common.activity.MyCoinActivity", "main.activity.MyProfitActivity",
                "main.activity.InviteNewActivity"};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            Intent next = next();
            assertEquals("com.CyriNix." + screens[i], next.getComponent().getClassName());
            if (ids[i] == R.id.btn_edit) {
                // Edit receives the sex extra 2, follow receives the user's uid, and settings
                // receives auth true for user 10001.
                assertEquals(2, next.getIntExtra("mainHomeSex", 0));
            } else if (ids[i] == R.id.btn_follow) {
                assertEquals("10001", next.getStringExtra("uid"));
            } else if (ids[i] == R.id.btn_setting) {
                assertTrue(next.getBooleanExtra("auth", false));
            }
        }
        // The friends button starts no activity.
        tap(R.id.btn_friends);
        assertNull(next());
    }

    @Test
    public void phoneBindingAndRealNameGates() {
        // User 10002 has no bound phone: grid item 2 shows the binding-tip dialog and starts
        // nothing.
        openMe("10002", false);
        tap(R.id.btn_setting);
        tapItem(2);
        assertNull(next());
        assertTrue(dialogShows(str(R.string.dialog_binding_tip)));

        // Even with the phone bound, invite is refused with a real-name prompt because 10002 is
        // not verified, and settings receives auth false.
        CommonAppConfig.getInstance().setMobileInfo("13800000002");
        tap(R.id.btn_invite);
        assertNull(next());
        assertEquals("请先进行实名认证", toast());
        tap(R.id.btn_setting);
        Intent next = next();
        assertEquals("com.CyriNix.main.activity.SettingActivity", next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra("auth", true));

        // real-name verified, no anchor auth: the invite page opens, the charge entry stays hidden
        server.user("10002").put("isauth", 1);
        // openMe builds a fresh MainActivity, so the tab reads the new isauth value from the
        // server.
        openMe("10002", true);
        tap(R.id.btn_invite);
        assertEquals("com.CyriNix.main.activity.InviteNewActivity", next().getComponent().getClassName());
        tap(R.id.btn_setting);
        assertEquals(false, next().getBooleanExtra("auth", true));
    }
}
