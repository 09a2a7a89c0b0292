/*
 * Tests SettingActivity and the SetInviteNameActivity it opens, against the fake server. It covers
 * the version, the cache size and the entries gated by the auth extra and by a user item, where
 * each entry navigates, the update check, clearing the cache, the chat-sound switch kept in
 * SpUtil, log upload, and picking an invite nickname. openSetting builds the intent with the auth
 * extra as the me tab's settings button does. The icon helper compares drawable constant states to
 * read a switch.
 */
package com.CyriNix.metab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.SetInviteNameActivity;
import com.CyriNix.main.activity.SettingActivity;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Settings and the invite nickname screen it opens.
 */
public class SettingTest extends MetabTest {

    /** the settings screen as the me tab's btn_setting opens it */
    private SettingActivity openSetting(boolean auth) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("auth", auth);
        SettingActivity s = open(SettingActivity.class, i);
        drain();
        return s;
    }

    /**
     * Constant states from the same drawable resource are one object, so == tells which icon the
     * ImageView shows.
     */
    private static boolean icon(Activity a, int id, int res) {
        return ((ImageView) a.findViewById(id)).getDrawable().getConstantState()
                == a.getDrawable(res).getConstantState();
    }

    @Test
    public void screenShowsVersionCacheAndTheGatedEntries() {
        login("10001");
        SettingActivity s = openSetting(true);
        assertEquals("1.0", text(s, R.id.version));
        // The cache starts empty, shown as "0B".
        assertEquals("0B", text(s, R.id.cache_size));
        assertTrue(icon(s, R.id.btn_radio_chat_music, R.drawable.icon_btn_radio_1));
        // With auth true, the charge entry (btn_shoufei) and the invite-name row are both visible.
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_shoufei).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_set_invite_name).getVisibility());
        // closed before the answer: onDestroy's cancel drops it
        s = Robolectric.buildActivity(SettingActivity.class).create().destroy().get();
        settle();
        assertEquals(View.GONE, s.findViewById(R.id.ll_set_invite_name).getVisibility());

        // Removing user item id 32 from the server keeps the invite-name row hidden; opening with
        // auth false also hides the charge entry.
        server.data().getJSONArray("useritems").removeIf(o -> "32".equals(((com.alibaba.fastjson.JSONObject) o).getString("id")));
        s = openSetting(false);
        assertEquals(View.GONE, s.findViewById(R.id.btn_shoufei).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.ll_set_invite_name).getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        login("10001");
        SettingActivity s = openSetting(true);
        // Parallel arrays; each screen stem gets the main.activity package prefix and the
        // "Activity" suffix.
        int[] ids = {R.id.btn_black_list, R.id.btn_cancel_account, R.id.btn_shoufei, R.id.btn_zhaohu, R.id.btn_yinsi,
                R.id.btn_teen_model, R.id.btn_word_size, R.id.ll_set_invite_name};
        String[] screens = {"BlackList", "CancelCondition", "Charge", "Greeting", "PrivacySetting", "TeenModel",
                "WordSize", "SetInviteName"};
        for (int i = 0; i < ids.length; i++) {
            tap(s.findViewById(ids[i]));
            assertEquals("com.CyriNix.main.activity." + screens[i] + "Activity", nextClass());
        }
        int[] webIds = {R.id.btn_about_us, R.id.btn_privacy, R.id.btn_service, R.id.btn_platform_rule};
        // Each web entry opens its HtmlConfig page with uid and token appended; the platform-rule
        // entry reuses ACT_SCORE_RULE.
        String[] pages = {HtmlConfig.ABOUT_US, HtmlConfig.PRIVACY, HtmlConfig.SERVICE, HtmlConfig.ACT_SCORE_RULE};
        for (int i = 0; i < webIds.length; i++) {
            tap(s.findViewById(webIds[i]));
            Intent next = next();
            assertEquals("com.CyriNix.common.activity.WebViewActivity", next.getComponent().getClassName());
            assertTrue(next.getStringExtra("url").startsWith(pages[i] + "?uid=10001&token="));
        }
        tap(s.findViewById(R.id.btn_notification));
        Intent next = next();
        // Notifications open the system's app notification settings, with this package as the
        // extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
        assertEquals(s.getPackageName(), next.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void checkUpdateToastsOrOffersTheUpdate() {
        login("10001");
        SettingActivity s = openSetting(false);
        // The server's version matches the app's "1.0", so the check only toasts the
        // latest-version string.
        tap(s.findViewById(R.id.btn_check_update));
        assertEquals(str(R.string.version_latest), toast());

        // With version 1.1 the update is offered through versionUpdateDialogFragment. It is
        // dismissed and settled before the next case so it does not linger.
        server.data().getJSONObject("config").put("version", "1.1");
        tap(s.findViewById(R.id.btn_check_update));
        DialogFragment f = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("versionUpdateDialogFragment");
        assertNotNull(f);
        f.dismiss();
        settle();

        server.data().getJSONObject("config").put("downloadApkUrl", server.url() + "/page/download");
        tap(s.findViewById(R.id.btn_check_update));
        // When a download URL is set, the check shows a dialog with the update title instead.
        assertTrue(dialogShows(str(R.string.version_update_title)));
    }

    @Test
    public void clearCacheShowsLoadingThenTheNewSize() throws Exception {
        login("10001");
        Glide.tearDown(); // Glide outlives a test: let it start again on this test's cache dir
        File dir = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        // A 2048-byte file in Glide's photo cache dir shows as "2.00KB" (2048 / 1024 = 2, with two
        // decimals).
        Files.write(new File(dir, "cached").toPath(), new byte[2048]);
        SettingActivity s = openSetting(false);
        TextView size = s.findViewById(R.id.cache_size);
        assertEquals("2.00KB", size.getText().toString());
        tap(s.findViewById(R.id.btn_clear_cache));
        assertTrue(dialogShows(str(R.string.setting_clear_cache_ing)));
        // the disk cache is cleared on a worker thread; the screen reads the size 2 s later
        long end = System.currentTimeMillis() + 10000;
        // The real file is polled for up to 10 s because the worker thread runs outside the main
        // looper Robolectric controls; idleFor(2 s) then fires the delayed size read.
        while (new File(dir, "cached").exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // By then the loading dialog has closed, the clear-cache toast has shown, and the size
        // reads 0B.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(str(R.string.setting_clear_cache), toast());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void chatSoundToggleIsKeptAcrossOpenings() {
        login("10001");
        SettingActivity s = openSetting(false);
        // The tap shows icon_btn_radio_0 and stores chatMusicClose as true. A fresh openSetting
        // reads that value back, and a second tap restores both the icon and the stored flag.
        tap(s.findViewById(R.id.btn_radio_chat_music));
        assertTrue(icon(s, R.id.btn_radio_chat_music, R.drawable.icon_btn_radio_0));
        assertTrue(SpUtil.getInstance().getBooleanValue("chatMusicClose"));
        s = openSetting(false);
        assertTrue(icon(s, R.id.btn_radio_chat_music, R.drawable.icon_btn_radio_0));
        tap(s.findViewById(R.id.btn_radio_chat_music));
        assertTrue(icon(s, R.id.btn_radio_chat_music, R.drawable.icon_btn_radio_1));
        assertFalse(SpUtil.getInstance().getBooleanValue("chatMusicClose"));
    }

    @Test
    public void uploadLogSendsTheLogFile() {
        login("10001");
        SettingActivity s = openSetting(false);
        tap(s.findViewById(R.id.btn_upload_log));
        // Only the success toast is checked.
        assertEquals("日志上传成功", toast());
    }

    @Test
    public void inviteNicknameIsPickedAndSaved() {
        login("10001");
        SetInviteNameActivity a = open(SetInviteNameActivity.class);
        // invite_name_list holds its RecyclerView as child 0; the server offers three nicknames.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) a.findViewById(R.id.invite_name_list)).getChildAt(0);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView save = a.findViewById(R.id.btn_right);
        assertEquals("保存", save.getText().toString());
        // Saving with nothing picked toasts a prompt and keeps the screen open.
        tap(save);
        assertEquals("请选择要设置的邀请昵称", toast());
        assertFalse(a.isFinishing());

        // Tapping position 1 selects its check view. Saving then writes "2" to the server's
        // invite_name and finishes the screen.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check).isSelected());
        tap(save);
        assertEquals("设置成功", toast());
        assertTrue(a.isFinishing());
        assertEquals("2", server.user("10001").getString("invite_name"));
    }
}
