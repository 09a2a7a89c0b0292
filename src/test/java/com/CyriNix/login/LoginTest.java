/*
 * Exercises the login flow in Robolectric against the StubServer that AppTest starts for each
 * test. It covers launcher routing, the login-type screen and its agreement tick, WeChat, QQ and
 * one-key login, the first-profile screen with its pickers and avatar upload, and logout. Each
 * screen is opened by taking the Intent the previous screen started and building that activity
 * with it. The main looper is settled after each step so that server replies are handled. Server
 * state is changed or read through server.user(...) and server.data(), both to set up refusals and
 * to check what was saved.
 */
package com.CyriNix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.CyriNix.AppTest;
import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.LauncherActivity;
import com.CyriNix.main.activity.LoginActivity;
import com.CyriNix.main.activity.LoginPhoneActivity;
import com.CyriNix.main.activity.LoginTypeActivity;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.SetProfileActivity;
import com.CyriNix.main.activity.SettingActivity;
import com.CyriNix.main.utils.CityUtil;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.Province;

/**
 * The start, the login screen, the first profile and logout, against the server stand-in.
 */
public class LoginTest extends AppTest {

    /**
     * This is the toast for the gated WeChat and list-item paths while unticked. The btn_mobile
     * and btn_verify paths show a different text.
     */
    private static final String CHECK_TIP = "请先阅读并同意用户协议和隐私政策";

    /** starts the app as its launcher does on a fresh install and opens the login screen it starts */
    private LoginTypeActivity start() {
        // With no stored login, the launcher is expected to forward to LoginTypeActivity. next()
        // reads that from the application's started intents.
        open(LauncherActivity.class);
        Intent next = next();
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
        return open(LoginTypeActivity.class, next);
    }

    /** the list item of a login type (0 phone, 1 wx, 2 qq), laid out so that it can be tapped */
    private static View item(Activity a, int position) {
        // Goes through AppTest.item, which measures and lays out the list so the holder at this
        // position exists before it is tapped.
        return item(a.findViewById(R.id.recyclerView), position);
    }

    private static int checkIcon(Activity a) {
        // The resource id the drawable was created from tells the ticked mipmap from the unticked
        // one.
        return shadowOf(((ImageView) a.findViewById(R.id.btn_login_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void freshInstallOpensLoginAndAStoredLoginOpensMain() {
        assertFalse(start().isFinishing());
        // The config is loaded during launch even when nobody is logged in.
        assertNotNull(CommonAppConfig.getInstance().getConfig());
        login("10001");
        // A second launch with a stored login goes straight to MainActivity and finishes the
        // launcher.
        Activity launcher = open(LauncherActivity.class);
        assertEquals(MainActivity.class.getName(), started(launcher));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void optionsAgreementAndGatesWhileUnticked() {
        LoginTypeActivity a = start();
        // the server's login types and the agreement links
        assertEquals(3, count(a.findViewById(R.id.recyclerView)));
        TextView tip = a.findViewById(R.id.tip);
        assertEquals("登录即代表同意《用户协议》和《隐私政策》", tip.getText().toString());
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second span is the privacy link. Its url is built from the host that startServer
        // pointed at the server.
        links[1].onClick(tip);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/page/privacy", web.getStringExtra("url"));

        // unticked: every gated path refuses with its toast
        assertEquals(R.mipmap.icon_login_agreement_uncheck, checkIcon(a));
        click(a, R.id.weChat);
        assertEquals(CHECK_TIP, toast());
        click(a, R.id.btn_mobile);
        assertEquals("请先同意协议!", toast());
        item(a, 2).performClick();
        assertEquals(CHECK_TIP, toast());
        click(a, R.id.btn_verify);
        assertEquals("请先同意协议!", toast());
        // An extra settle lets any late reply arrive before checking that no screen started and no
        // uid was stored.
        settle();
        assertNull(started(a));
        assertNull(CommonAppConfig.getInstance().getUid());

        // the phone item needs no agreement
        item(a, 0).performClick();
        // The phone item opens LoginPhoneActivity even though the box is unticked.
        assertEquals(LoginPhoneActivity.class.getName(), started(a));

        click(a, R.id.btn_login_check);
        assertEquals(R.mipmap.icon_login_agreement_checked, checkIcon(a));
        click(a, R.id.btn_verify);
        assertEquals(LoginActivity.class.getName(), started(a));
        click(a, R.id.btn_login_check);
        assertEquals(R.mipmap.icon_login_agreement_uncheck, checkIcon(a));
    }

    @Test
    public void thirdPartyLogin() {
        // WeChat, a known user with a profile -> main screen, login stored, this screen closes
        LoginTypeActivity a = start();
        click(a, R.id.btn_login_check);
        click(a, R.id.weChat);
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        assertEquals("10001", CommonAppConfig.getInstance().getUid());
        // The stored login holds: a new launcher run goes to MainActivity.
        assertEquals(MainActivity.class.getName(), started(open(LauncherActivity.class)));

        // QQ from the list, a new user -> the profile screen first
        CommonAppConfig.getInstance().clearLoginInfo();
        a = open(LoginTypeActivity.class);
        click(a, R.id.btn_login_check);
        item(a, 2).performClick();
        // performClick on a list item does not settle the looper the way click() does, so it is
        // settled here.
        settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SetProfileActivity.class.getName(), next.getComponent().getClassName());
        // The new user reaches SetProfileActivity as the userBean extra, and its id matches the
        // uid that was just stored.
        UserBean u = next.getParcelableExtra("userBean");
        assertEquals(CommonAppConfig.getInstance().getUid(), u.getId());
        assertEquals("qq:open10001", server.user(u.getId()).getString("openid"));
        // Unlike the WeChat path to MainActivity, the login screen stays open under the profile
        // screen.
        assertFalse(a.isFinishing());

        // a login the server refuses: its message
        server.user("10001").put("ban", "发布广告");
        a = open(LoginTypeActivity.class);
        click(a, R.id.btn_login_check);
        click(a, R.id.weChat);
        assertEquals("该账号已被封禁：发布广告", toast());
        assertNull(started(a));
    }

    @Test
    public void oneKeyLogin() {
        // carrier token -> mobile -> login of a new user -> the profile screen
        LoginTypeActivity a = start();
        click(a, R.id.btn_login_check);
        click(a, R.id.btn_mobile);
        assertEquals(SetProfileActivity.class.getName(), started(a));
        // The server turned the carrier token into this mobile number and created a new user with
        // it.
        assertEquals("13800000000", server.user(CommonAppConfig.getInstance().getUid()).getString("mobile"));

        // the server refuses the carrier token: toast and the screen closes
        server.data().getJSONObject("carrier").clear();
        a = open(LoginTypeActivity.class);
        click(a, R.id.btn_login_check);
        click(a, R.id.btn_mobile);
        assertEquals("一键登录失败", toast());
        // On refusal the screen finishes itself and starts nothing.
        assertTrue(a.isFinishing());
        assertNull(started(a));
    }

    /** a new user's profile screen, reached by one-key login from the start */
    private SetProfileActivity profileScreen(LoginTypeActivity login) {
        click(login, R.id.btn_login_check);
        click(login, R.id.btn_mobile);
        // The profile screen is built from the Intent the login screen started, so it gets the
        // same extras.
        return open(SetProfileActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void profileChecksPickersAndSave() {
        LoginTypeActivity login = start();
        SetProfileActivity a = profileScreen(login);
        String uid = CommonAppConfig.getInstance().getUid();
        EditText nick = a.findViewById(R.id.nickname);
        // a random nickname on open and on suiji
        assertFalse(nick.getText().toString().isEmpty());
        nick.setText("");
        click(a, R.id.btn_save);
        assertEquals("请输入昵称", toast());
        click(a, R.id.suiji);
        String name = nick.getText().toString();
        assertFalse(name.isEmpty());

        // age, region and sex; each missing one is refused first
        click(a, R.id.btn_save);
        assertEquals("请选择年龄", toast());
        click(a, R.id.ll_age);
        Dialog age = picker(1);
        // Sets the single column to value 5, for which the test expects "23" to appear in tv_age.
        views(age.getWindow().getDecorView(), NumberPicker.class).get(0).setValue(5);
        tap(age, "确定");
        assertEquals("23", text(a, R.id.tv_age));
        click(a, R.id.btn_save);
        assertEquals("请选择所在地区", toast());
        click(a, R.id.ll_city);
        Dialog city = picker(3);
        // Confirming without moving any column picks the first province, city and district of
        // CityUtil's list, and the label joins them with no separator.
        tap(city, "确定");
        Province p = CityUtil.getInstance().getCityList().get(0);
        City c = p.getCities().get(0);
        String district = c.getCounties().get(0).getAreaName();
        assertEquals(p.getAreaName() + c.getAreaName() + district, text(a, R.id.tv_city));
        click(a, R.id.iv_sex_female);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rb_select_girl).getVisibility());
        // Choosing female shows the girl mark and hides the boy mark.
        assertEquals(View.GONE, a.findViewById(R.id.rb_select_boy).getVisibility());

        // saved with the default avatar of the sex; main screen, the login screens close
        click(a, R.id.btn_save);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // firstLogin marks the start of MainActivity as the first one for a new account.
        assertTrue(main.getBooleanExtra("firstLogin", false));
        assertTrue(a.isFinishing());
        assertTrue(login.isFinishing());
        // newUser is stored as "1" in SpUtil.
        assertEquals("1", SpUtil.getInstance().getStringValue("newUser", null));
        // the login is stored where a new start of the app reads it
        assertEquals(uid, RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString("uid", null));
        JSONObject u = server.user(uid);
        assertEquals(name, u.getString("user_nickname"));
        assertEquals(2, u.getIntValue("sex"));
        // With no avatar picked, saving as female stores sex 2 and the server's woman.png.
        assertEquals(server.url() + "/upload/woman.png", u.getString("avatar"));
        assertEquals(district, u.getString("district"));
    }

    @Test
    public void avatarFromCameraOrAlbumIsUploadedOnSave() {
        // CAMERA is granted up front so that no permission prompt comes before the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SetProfileActivity a = profileScreen(start());
        String uid = CommonAppConfig.getInstance().getUid();
        ShadowActivity sa = shadowOf(a);
        // camera (cancelled here), then the album
        click(a, R.id.avatar);
        tap(ShadowDialog.getLatestDialog(), "拍照");
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        // A cancelled camera result must leave the screen usable for picking from the album.
        sa.receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        click(a, R.id.avatar);
        tap(ShadowDialog.getLatestDialog(), "相册");
        r = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 16x16 PNG is registered under the picked Uri so the screen can read real image bytes
        // from it.
        shadowOf(a.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        sa.receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(photo));
        settle();
        // the same holds with a new avatar too: nothing is uploaded before age and region are chosen
        click(a, R.id.btn_save);
        assertEquals("请选择年龄", toast());
        click(a, R.id.ll_age);
        // The default values of both pickers are enough to pass the checks.
        tap(picker(1), "确定");
        click(a, R.id.ll_city);
        tap(picker(3), "确定");
        // a failed upload (the login expired) closes the loading with its message
        String token = CommonAppConfig.getInstance().getToken();
        // Swapping in an invalid token makes the upload fail. The real token is restored right
        // after.
        CommonAppConfig.getInstance().setLoginInfo(uid, "expired", false);
        click(a, R.id.btn_save);
        // until() keeps settling while work on other threads finishes, and it stops once the
        // loading dialog is hidden.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上传失败", toast());
        CommonAppConfig.getInstance().setLoginInfo(uid, token, false);

        click(a, R.id.btn_save);
        // Allows up to 100 settle rounds, because the upload and save need several rounds of work
        // on other threads followed by replies.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            settle();
        }
        assertTrue(a.isFinishing());
        String avatar = server.user(uid).getString("avatar");
        // The stored avatar must be a fresh upload, not the default man.png or woman.png.
        assertTrue(avatar, avatar.startsWith(server.url() + "/upload/") && !avatar.endsWith("man.png"));
    }

    @Test
    public void profileKeepsTheAvatarTheUserHas() {
        server.user("10001").put("issexrecommend", 1);   // WeChat's user, his profile not set yet
        LoginTypeActivity login = start();
        click(login, R.id.btn_login_check);
        click(login, R.id.weChat);
        SetProfileActivity a = open(SetProfileActivity.class, shadowOf(login).getNextStartedActivity());
        click(a, R.id.ll_age);
        tap(picker(1), "确定");
        click(a, R.id.ll_city);
        tap(picker(3), "确定");
        click(a, R.id.btn_save);
        // No avatar was chosen, so save keeps the a1.png the user already had instead of a sex
        // default.
        assertTrue(a.isFinishing());
        assertEquals(server.url() + "/upload/a1.png", server.user("10001").getString("avatar"));
    }

    @Test
    public void logoutLeavesOnlyTheLoginScreen() {
        login("10002");
        // The explicit Intent opens Settings directly, and the logout tap must clear the uid.
        Activity setting = open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        click(setting, R.id.btn_logout);
        assertNull(CommonAppConfig.getInstance().getUid());
        Intent next = next();
        assertEquals(LoginTypeActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK clears every other screen, so only the login screen
        // remains.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // a new start shows the login screen again
        start();
    }

    /** waits for the picker dialog with this many columns (the city list loads off the main thread) */
    private Dialog picker(int columns) {
        // Up to 500 rounds of 20 ms, about 10 s in all. The looper is idled each round so the
        // dialog can appear.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // Columns are counted as NumberPickers: 1 for the age picker and 3 for province, city
            // and district.
            if (d != null && d.isShowing() && views(d.getWindow().getDecorView(), NumberPicker.class).size() == columns) {
                return d;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no picker");
        // fail throws, so this return is never reached.
        return null;
    }

    private void tap(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        // AppTest.tap resets the double-tap guard, since the dialog button is hit right after the
        // click that opened the dialog.
        tap(v);
    }

    /**
     * Collects every view of type cls under root, depth-first, including root itself.
     */
    private static <V extends View> List<V> views(View root, Class<V> cls) {
        List<V> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }
}
