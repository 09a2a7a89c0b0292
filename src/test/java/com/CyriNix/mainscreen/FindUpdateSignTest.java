/*
 * Covers three parts of the main screen against the test server's data: the find page opened from
 * the home buttons, the version-update dialog fragment, and the daily sign-in screen. Each test
 * logs in through the shared base and sets config values on the server before it opens
 * MainActivity, since the screen reads them at start. It then drives clicks, waits with settle()
 * or until(), and checks the started intents and the server's records. Storage permission is
 * granted on the Robolectric application before any download step that needs it.
 */
package com.CyriNix.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.CyriNix.main.R;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.MainFindActivity;
import com.CyriNix.main.activity.SignActivity;
import com.CyriNix.main.dialog.VersionUpdateDialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The find page, the update dialog and the sign-in popup.
 */
public class FindUpdateSignTest extends MainScreenBase {

    /**
     * Permission grants go to this application, which the activities under test run in.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** the find page a click on the main screen opens */
    private MainFindActivity find(MainActivity a, int button) {
        // The main screen's buttons start the find page, and the started intent is opened so that
        // its extras pick the list type.
        click(a, button);
        return open(MainFindActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void findPageListsTheUsersOfItsType() {
        MainActivity a = main("10001");
        // btn_start lists every type: two rows here, against one for video and two for voice.
        MainFindActivity all = find(a, R.id.btn_start);
        assertEquals("找人聊天", text(all.findViewById(R.id.titleView)));
        assertEquals(2, rows(all.findViewById(R.id.refreshView)));
        MainFindActivity video = find(a, R.id.btn_video);
        assertEquals("视频聊天", text(video.findViewById(R.id.titleView)));
        assertEquals(1, rows(video.findViewById(R.id.refreshView)));
        // list() lays the list out so that the view holder for row 0 exists before its name is
        // read.
        assertEquals("温柔月亮", text(list(video.findViewById(R.id.refreshView))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)));
        MainFindActivity voice = find(a, R.id.btn_voice);
        assertEquals("语音聊天", text(voice.findViewById(R.id.titleView)));
        assertEquals(2, rows(voice.findViewById(R.id.refreshView)));
        voice.findViewById(R.id.btn_back).performClick();
        assertTrue(voice.isFinishing());
    }

    /**
     * Expects a fragment under this tag; if the main screen added none, the cast value is null and
     * getDialog() throws.
     */
    private Dialog update(Activity a) {
        return ((DialogFragment) ((MainActivity) a).getSupportFragmentManager()
                .findFragmentByTag("versionUpdateDialogFragment")).getDialog();
    }

    @Test
    public void optionalUpdateDownloadsAndInstallsThroughTheFileProvider() {
        loginWithPhone("10002");
        // Version "9.9" is above the installed one, so opening the main screen adds the update
        // dialog.
        config().put("version", "9.9");
        // Permission is granted before the click so the download starts at once; the forced-update
        // test shows the tip that appears without it.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = open(MainActivity.class);
        Dialog d = update(a);
        assertEquals("发现版本更新9.9", text(d.findViewById(R.id.tv_title)));
        assertEquals("修复了一些问题", text(d.findViewById(R.id.tv_content)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_close).getVisibility());

        d.findViewById(R.id.btn_down).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.fl_progress).getVisibility());
        // Polls until the download ends and the unknown-sources dialog appears; by then progress
        // reads 100% and the progress frame is hidden again.
        until(() -> dialogText() != null && dialogText().contains("未知来源"));
        assertEquals("100%", text(d.findViewById(R.id.tv_progress)));
        assertEquals(View.GONE, d.findViewById(R.id.fl_progress).getVisibility());
        // The expected file name carries the version from config and lies in the app's external
        // files directory.
        File apk = new File(a.getExternalFilesDir(null), "yanyuanapp_release_v9.9.apk");
        assertTrue(apk.length() > 0);

        confirmDialog();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Reporting RESULT_OK from the settings screen lets the flow go on to install; settle()
        // runs the posted work before the install intent is read.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        settle();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is expected to reach the installer as a content URI, not a file URI.
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void forcedUpdateHasNoCloseAndAsksForStorageFirst() {
        loginWithPhone("10002");
        config().put("version", "9.9");
        // force_update "1" hides the close button and makes the dialog non-cancelable.
        config().put("force_update", "1");
        // Points at a path the server does not serve, so the download fails.
        config().put("downloadApkUrl", server.url() + "/upload/none.apk");
        MainActivity a = open(MainActivity.class);
        Dialog d = update(a);
        assertEquals(View.GONE, d.findViewById(R.id.btn_close).getVisibility());
        assertFalse(shadowOf(d).isCancelable());

        d.findViewById(R.id.btn_down).performClick();
        // Without storage permission, the first tap only shows the permission tip.
        assertEquals(a.getString(R.string.permission_tip_download_app), dialogText());
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.findViewById(R.id.btn_down).performClick();
        until(() -> "下载失败".equals(toast()));
        assertEquals("下载失败", toast());
        // After the failure the download button is visible again, so another attempt is possible.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_down).getVisibility());
    }

    @Test
    public void emptyUrlIsRefusedAndCloseDismisses() {
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = main("10002");
        // Built by hand with arguments instead of server config, to reach the empty-URL check
        // directly; the tag is the one the main screen uses.
        VersionUpdateDialogFragment f = new VersionUpdateDialogFragment();
        Bundle b = new Bundle();
        b.putString("downloadApkUrl", "");
        b.putString("version", "2.0");
        b.putString("forceUpdate", "0");
        f.setArguments(b);
        f.show(a.getSupportFragmentManager(), "versionUpdateDialogFragment");
        settle();
        f.getDialog().findViewById(R.id.btn_down).performClick();
        // An empty URL is refused with a toast.
        assertEquals(a.getString(R.string.version_download_url_error), toast());
        f.getDialog().findViewById(R.id.btn_close).performClick();
        settle();
        assertFalse(f.isAdded());
    }

    private SignActivity sign() {
        // Opens the sign-in screen directly, without going through the main screen again.
        return open(SignActivity.class, new Intent(mApp, SignActivity.class));
    }

    @Test
    public void signInOnceADayFromThePopup() {
        loginWithPhone("10002");
        config().put("bonus_switch", "1");
        // With bonus_switch "1", the main screen starts SignActivity by itself; its intent is
        // opened here.
        SignActivity s = open(SignActivity.class, shadowOf(open(MainActivity.class)).getNextStartedActivity());
        assertEquals("已连续签到0天", text(s.findViewById(R.id.tv_count_day)));
        assertEquals("钻石×5", text(s.findViewById(R.id.monday_coin)));
        click(s, R.id.btn_sign);
        assertEquals(View.VISIBLE, s.findViewById(R.id.result).getVisibility());
        assertEquals("签到成功 钻石+5", text(s.findViewById(R.id.coin)));
        // The server has credited 5 coins, the first day's reward shown above.
        assertEquals(5, server.user("10002").getIntValue("coin"));
        // Waits past the click debounce so that the next click is not ignored.
        later();
        click(s, R.id.result);
        assertTrue(s.isFinishing());

        s = sign();
        click(s, R.id.btn_sign);
        // A second sign-in on the same day is refused with a toast, the result panel stays hidden
        // and the button stays clickable.
        assertEquals("今天已签到", toast());
        assertEquals(View.GONE, s.findViewById(R.id.result).getVisibility());
        assertTrue(s.findViewById(R.id.btn_sign).isClickable());
        later();
        click(s, R.id.iv_close);
        assertTrue(s.isFinishing());

        // One day later the streak reads 1, the first day shows as signed, and the second day's
        // reward is 10.
        server.passDays(1);
        s = sign();
        assertEquals("已连续签到1天", text(s.findViewById(R.id.tv_count_day)));
        assertEquals("已签到", text(s.findViewById(R.id.monday_coin)));
        click(s, R.id.btn_sign);
        assertEquals("签到成功 钻石+10", text(s.findViewById(R.id.coin)));

        server.passDays(1);
        // With the bonus list empty, the sign-in fails; ShadowToast.reset() makes sure the toast
        // read next is the new one.
        server.data().getJSONArray("bonus_list").clear();
        ShadowToast.reset();
        s = sign();
        click(s, R.id.btn_sign);
        assertEquals("签到失败，请稍候重试！", toast());
        assertTrue(s.isFinishing());
    }
}
