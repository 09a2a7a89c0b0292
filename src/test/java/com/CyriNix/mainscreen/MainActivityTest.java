/*
 * Tests MainActivity as it starts for a stored login. It covers the four tabs and their pages, the
 * unread badge fed by IM events, the start-up checks (sign-in prompt, invite code, version update,
 * teen mode), the phone-binding gate and permission flow behind the home buttons, the exit on a
 * second back press, and the charge window. Each test sets server config and login state before
 * opening the screen, since those checks run at start. The static OpenInstall install data is
 * cleared after each test because one test sets it.
 */
package com.CyriNix.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.CyriNix.common.event.ExitEvent;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.im.event.ImUnReadCountEvent;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.MainFindActivity;
import com.CyriNix.main.activity.SignActivity;
import com.CyriNix.main.activity.TeenModelActivity;
import com.CyriNix.main.dialog.VersionUpdateDialogFragment;
import com.CyriNix.dynamic.activity.DynamicPublishActivity;
import com.fm.openinstall.OpenInstall;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The main screen, started as the launcher starts it for a stored login.
 */
public class MainActivityTest extends MainScreenBase {

    @After
    public void resetInstallData() {
        // This field is static, so without the reset the invite code would reach every later test
        // in the same process.
        OpenInstall.sInstallData = null;
    }

    @Test
    public void tabsAreBuiltOnFirstSelectAndReTapRefreshes() {
        MainActivity a = main("10002");
        ViewGroup tabs = a.findViewById(R.id.tab_group);
        assertEquals(4, tabs.getChildCount());
        assertEquals("首页", text(tabs.getChildAt(0)));
        // The message tab is a group whose first child holds the label.
        assertEquals("消息", text(((ViewGroup) tabs.getChildAt(2)).getChildAt(0)));
        // At start only the home page is filled, with two rows; page 1 has no children until it is
        // first selected.
        assertEquals(2, rows(page(a, 0).findViewById(R.id.refreshView)));
        assertEquals(0, page(a, 1).getChildCount());

        // Selecting tab 1 moves the pager, marks the button selected and builds that page with two
        // rows.
        tab(a, 1);
        settle();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(2, rows(page(a, 1)));
        tab(a, 2);
        settle();
        assertNotNull(page(a, 2).findViewById(R.id.recyclerView));
        tab(a, 3);
        settle();
        assertEquals("阳光海豚", text(page(a, 3).findViewById(R.id.name)));

        // The first tap returns to home; the second one, on the tab already shown, reloads it.
        tab(a, 0);
        settle();
        // Marking 10003 as banned before the reload leaves one row, which shows that the reload
        // fetched fresh data.
        server.user("10003").put("ban", "违规");
        tab(a, 0);
        settle();
        assertEquals(1, rows(page(a, 0).findViewById(R.id.refreshView)));
    }

    @Test
    public void unreadBadgeHidesZeroAndCapsAt99() {
        MainActivity a = main("10002");
        final V2TIMManager im = V2TIMManager.getInstance();
        // Marks every conversation as read, then posts ImUnReadCountEvent so the badge counts
        // again from zero.
        im.getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                for (V2TIMConversation c : list) {
                    im.markC2CMessageAsRead(c.getUserID(), null);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        settle();
        EventBus.getDefault().post(new ImUnReadCountEvent());
        settle();
        TextView dot = a.findViewById(R.id.red_point);
        // A count of zero hides the badge instead of showing "0".
        assertEquals(View.GONE, dot.getVisibility());
        im.deliverTextMessage("10001", "hi");
        settle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("1", text(dot));
        // One message from 10001 plus 98 from 10003 gives 99, still shown as a number; the next
        // message makes 100, shown as "99+".
        for (int i = 0; i < 98; i++) {
            im.deliverTextMessage("10003", "hi");
        }
        settle();
        assertEquals("99", text(dot));
        im.deliverTextMessage("10003", "hi");
        settle();
        assertEquals("99+", text(dot));
    }

    @Test
    public void signInPromptOnlyWhenTheServerAsks() {
        loginWithPhone("10002");
        config().put("bonus_switch", "1");
        // started() reads the next started activity; SignActivity starts only when bonus_switch is
        // "1".
        assertEquals(SignActivity.class.getName(), started(open(MainActivity.class)));
        config().put("bonus_switch", "0");
        assertNull(started(open(MainActivity.class)));
    }

    @Test
    public void inviteCodeBindsTheInviterAndNewerApkShowsUpdateDialog() {
        loginWithPhone("10001");
        config().put("openinstall_switch", "1");
        config().put("version", "9.9");
        // The invite code is built from uid 10003 as 10003 * 7 + 100000 = 170021 in base 36,
        // "3N6T" after upper-casing. The test expects the server to record 10003 as the inviter of
        // 10001 once the main screen reads it.
        OpenInstall.sInstallData = "{\"inviteCode\":\"" + Long.toString(10003L * 7 + 100000, 36).toUpperCase() + "\"}";
        MainActivity a = open(MainActivity.class);
        assertEquals("10003", server.user("10001").getString("inviter"));
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("versionUpdateDialogFragment");
        // Version "9.9" also opens the update fragment on the same start.
        assertTrue(f instanceof VersionUpdateDialogFragment && f.getDialog().isShowing());
    }

    @Test
    public void pageUrlGetsThePlainUpdateDialogAndLatestVersionNone() {
        MainActivity a = main("10002");
        // With the default config, no update of any kind is offered.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("versionUpdateDialogFragment"));
        assertNull(ShadowDialog.getLatestDialog());

        config().put("version", "1.0.1");
        // With this version and a download URL of /download, the test expects a simple dialog
        // instead of the update fragment, and its confirm button to open that URL with
        // ACTION_VIEW.
        config().put("downloadApkUrl", server.url() + "/download");
        a = open(MainActivity.class);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("versionUpdateDialogFragment"));
        assertEquals("修复了一些问题", dialogText());
        confirmDialog();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "/download", view.getDataString());
    }

    @Test
    public void publishAndFindWaitForTheBoundPhone() {
        // login() alone binds no phone, so bonus_switch is turned off here directly.
        login("10002");
        config().put("bonus_switch", "0");
        MainActivity a = open(MainActivity.class);
        click(a, R.id.btn_start);
        // The find button is gated on a bound phone: only the binding tip shows and nothing
        // starts.
        assertEquals(a.getString(R.string.dialog_binding_tip), dialogText());
        assertNull(started(a));

        com.CyriNix.common.CommonAppConfig.getInstance().setMobileInfo("13800000002");
        click(a, R.id.btn_start);
        assertEquals(MainFindActivity.class.getName(), started(a));

        // Waits past the 500 ms click debounce before the next button is clicked.
        later();
        click(a, R.id.btn_to_publish);
        // Publishing first shows a permission tip; confirming it requests permissions that include
        // CAMERA.
        assertEquals(a.getString(R.string.permission_tip_dynamic_public), dialogText());
        confirmDialog();
        settle();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(req.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Every requested permission is reported as denied, and the publish screen is still
        // expected to open.
        int[] denied = new int[req.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied);
        settle();
        assertEquals(DynamicPublishActivity.class.getName(), started(a));
    }

    @Test
    public void teenLockTabRestoreAndDoubleBack() {
        loginWithPhone("10002");
        // Set before the screen is built, so start-up opens TeenModelActivity.
        SpUtil.getInstance().setBooleanValue("app_teen_mode", true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(TeenModelActivity.class.getName(), started(c.get()));

        tab(c.get(), 3);
        settle();
        // recreate() runs the save and restore path; the pager and the tab selection are expected
        // to come back on tab 3.
        c.recreate();
        settle();
        MainActivity a = c.get();
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((ViewGroup) a.findViewById(R.id.tab_group)).getChildAt(3).isSelected());

        // The first back press only shows a toast; a second one right after it finishes the
        // screen.
        a.onBackPressed();
        assertEquals(a.getString(R.string.main_click_next_exit), toast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitEventChargeWindowAndUserHome() {
        MainActivity a = main("10002");
        a.openChargeWindow();
        settle();
        // openChargeWindow() adds the charge fragment under this tag; settle() lets its lists load
        // first.
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ChatChargeDialogFragment")).getDialog();
        assertEquals(3, rows(d.findViewById(R.id.recyclerView)));
        clickRow(list(d.findViewById(R.id.recyclerView)), 0);
        // Row 0 of the first list and row 1 of the payment list are picked before charging.
        clickRow(list(d.findViewById(R.id.pay_recyclerView)), 1);
        d.findViewById(R.id.btn_charge).performClick();
        settle();
        String order = server.lastOrderId();
        assertNotNull(order);
        // Charging creates an order on the server but adds no coins by itself.
        assertEquals(0, server.user("10002").getIntValue("coin"));

        a.forwardUserHome("10001");
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals("com.CyriNix.main.activity.UserHomeActivity", home.getComponent().getClassName());
        assertEquals("10001", home.getStringExtra("toUid"));

        // Posting ExitEvent finishes the main screen at once, with no settle() needed.
        EventBus.getDefault().post(new ExitEvent());
        assertTrue(a.isFinishing());
    }
}
