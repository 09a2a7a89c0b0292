/*
 * Exercises EditProfileActivity. It checks the profile, album and review labels as loaded after
 * the me tab's edit button. Avatar and album photos are taken through a faked camera, one is
 * deleted, and saving is tried with a failing and then a working upload. It also covers the voice
 * recorder's permission gate, and each picker, tag dialog and the contact screen, checked against
 * the server's saved fields and the user home page. open(uid) logs in and sends mainHomeSex 2, the
 * same extra the me tab sends. takePhoto plays the camera: it reads the output Uri from the
 * capture intent, writes the bytes to that file and delivers RESULT_OK.
 */
package com.CyriNix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.ContactActivity;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.EditProfileActivity;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.UserHomeActivity;
import com.CyriNix.one.custom.ImpressGroup;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.SelectorProviders;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * EditProfileActivity.
 */
public class EditProfileTest extends ProfileTest {

    private EditProfileActivity open(String uid) {
        login(uid);
        // as EditProfileActivity.forward(ctx, sex) builds it
        return open(EditProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("mainHomeSex", 2));
    }

    /**
     * Counts only the photos shown in the list; the add button is a separate view.
     */
    private static int photos(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.potoList)).getAdapter().getItemCount();
    }

    /** btn (avatar or add photo) → 拍照 → the camera writes a photo of these bytes */
    private void takePhoto(EditProfileActivity a, int btn, String bytes) throws IOException {
        tap(a.findViewById(btn));
        tapText("拍照");
        // The capture is started for a result, and its intent carries the EXTRA_OUTPUT Uri the
        // activity reads the photo from.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
        Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the Uri's last segment is used: the bytes go to getExternalFilesDir(null)/image
        // under that name.
        try (FileOutputStream os = new FileOutputStream(new File(new File(a.getExternalFilesDir(null), "image"), out.getLastPathSegment()))) {
            os.write(bytes.getBytes());
        }
        // Delivering RESULT_OK for the same intent completes the request the activity started.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent());
        settle();
    }

    @Test
    public void loadsProfileAlbumAndReviewLabelsFromTheMeTab() {
        login("10001");
        CommonAppConfig.getInstance().setMobileInfo(server.user("10001").getString("mobile"));
        // avatar_status "0" shows as under review and nickname_status "2" as not passed; the
        // signature has no status label, so its label stays GONE.
        server.user("10001").put("avatar_status", "0");
        server.user("10001").put("nickname_status", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        settle();
        tap(main.findViewById(R.id.btn_edit));
        // The intent the me tab started is reused, so the extras are exactly the ones it sent.
        EditProfileActivity a = open(EditProfileActivity.class, shadowOf(main).getNextStartedActivity());

        assertEquals("可爱小猫", text(a, R.id.nickname));
        assertEquals("审核中", text(a, R.id.tv_avatar_status));
        assertEquals("未通过", text(a, R.id.tv_name_status));
        assertEquals(View.GONE, a.findViewById(R.id.tv_sign_status).getVisibility());
        assertEquals("喜欢旅行", text(a, R.id.sign));
        assertEquals("165", text(a, R.id.height));
        assertEquals("单身", text(a, R.id.feelings_tip));
        // Two album photos out of at most four.
        assertEquals("我的照片（2/4）", text(a, R.id.potoNum));
        assertEquals(2, photos(a));
        assertEquals(2, ((ImpressGroup) a.findViewById(R.id.impress_group)).getImpressBeanList().size());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.impress_tip).getVisibility());
    }

    @Test
    public void savesAvatarNameAndOnlyTheKeptNewPhoto() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditProfileActivity a = open("10001");
        // The avatar plus two new photos fill the album to 4/4, which hides the add button.
        takePhoto(a, R.id.btn_avatar, "avatar");
        takePhoto(a, R.id.btn_addimg, "first");
        takePhoto(a, R.id.btn_addimg, "second");
        assertEquals("我的照片（4/4）", text(a, R.id.potoNum));
        assertEquals(View.GONE, a.findViewById(R.id.btn_addimg).getVisibility());

        // delete the first new photo (third of all): only "second" is uploaded
        RecyclerView list = a.findViewById(R.id.potoList);
        // Position 2 is the first new photo, after the two existing ones. Deleting it drops the
        // album to 3/4 and shows the add button again.
        tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_del));
        assertEquals(3, photos(a));
        assertEquals("我的照片（3/4）", text(a, R.id.potoNum));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_addimg).getVisibility());
        // the album offers what the 3 photos shown leave of the 4
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a.findViewById(R.id.btn_addimg));
        tapText("相册");
        // The album picker allows 4 − 3 shown = 1 more photo.
        assertEquals(1, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);

        ((EditText) a.findViewById(R.id.nickname)).setText("");
        // An empty nickname is refused before any upload, and the screen stays open.
        tap(a.findViewById(R.id.btn_save));
        assertEquals("请输入昵称", toast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.nickname)).setText("小猫咪");
        // the upload fails (the login expired): the loading closes with a message
        String token = CommonAppConfig.getInstance().getToken();
        CommonAppConfig.getInstance().setLoginInfo("10001", "expired", false);
        tap(a.findViewById(R.id.btn_save));
        // The failed upload toasts an upload-failed message and closes the loading dialog; putting
        // back the saved token lets the next save go through.
        assertEquals("上传失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CommonAppConfig.getInstance().setLoginInfo("10001", token, false);
        tap(a.findViewById(R.id.btn_save));
        assertTrue(ShadowToast.showedToast("保存成功"));
        assertTrue(a.isFinishing());

        JSONObject me = server.user("10001");
        assertEquals("小猫咪", me.getString("user_nickname"));
        JSONArray saved = me.getJSONArray("photos");
        // The server keeps three photos, the two old ones plus "second" at index 2; fetching the
        // stored URLs proves which bytes were uploaded.
        assertEquals(3, saved.size());
        assertEquals("second", get(saved.getString(2)));
        assertEquals("avatar", get(me.getString("avatar")));

        // a later open shows what was saved
        EditProfileActivity again = open(EditProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class));
        assertEquals("小猫咪", text(again, R.id.nickname));
        assertEquals("我的照片（3/4）", text(again, R.id.potoNum));
    }

    /**
     * Reads the whole body behind a URL into a String using the platform default charset.
     */
    private String get(String url) throws IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void voiceAsksForPermissionsThenOpensTheRecorder() {
        EditProfileActivity a = open("10002");
        tap(a.findViewById(R.id.btn_voice));
        // Without permissions the tap only shows the audio-record tip. After the dialog is
        // dismissed and three permissions are granted, the same tap adds
        // VoiceRecordDialogFragment.
        assertNotNull(find(dialogView(), a.getString(R.string.permission_tip_audio_record)));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        tap(a.findViewById(R.id.btn_voice));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("VoiceRecordDialogFragment"));
    }

    @Test
    public void pickersTagsAndContactFillTheFormAndAreSaved() {
        EditProfileActivity a = open("10002");
        tap(a.findViewById(R.id.btn_degree));
        // The index passed to pick selects an option. The values checked here give the mapping:
        // degree 5, work 0, star 0 and feelings 1.
        pick(5);
        assertEquals("本科", text(a, R.id.tv_degree));
        tap(a.findViewById(R.id.btn_work));
        pick(0);
        assertEquals("学生", text(a, R.id.gongzuo));
        tap(a.findViewById(R.id.btn_star));
        pick(0);
        // The star label keeps only the part of the constellation string before "(".
        assertEquals(a.getString(R.string.xingzuo_00).split("\\(")[0], text(a, R.id.star));
        tap(a.findViewById(R.id.btn_feelings));
        pick(1);
        assertEquals("恋爱中", text(a, R.id.feelings_tip));
        tap(a.findViewById(R.id.btn_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is displayed as 05.
        date.updateDate(2000, 4, 6);
        tap(date.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("2000-05-06", text(a, R.id.birthday));
        tap(a.findViewById(R.id.btn_city));
        // With no index given, only a non-empty city is checked.
        pick();
        assertFalse(text(a, R.id.city).isEmpty());

        tap(a.findViewById(R.id.btn_impression));
        ((CheckBox) find(dialogView(), "幽默")).setChecked(true);
        tap(dialogView().findViewById(R.id.btn_confirm));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.impress_tip).getVisibility());
        tap(a.findViewById(R.id.btn_dating));
        ((CheckBox) find(dialogView(), "恋爱")).setChecked(true);
        tap(dialogView().findViewById(R.id.btn_confirm));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.dating_tip).getVisibility());

        drain();
        tap(a.findViewById(R.id.btn_contact));
        // ContactActivity is opened from the intent the contact button started; its save fills the
        // edit screen's contact field.
        ContactActivity contact = open(ContactActivity.class, next());
        ((EditText) contact.findViewById(R.id.edit)).setText("wx_dolphin");
        tap(contact.findViewById(R.id.btn_save));
        assertEquals("wx_dolphin", text(a, R.id.contact));

        tap(a.findViewById(R.id.btn_save));
        assertEquals("保存成功", toast());
        JSONObject me = server.user("10002");
        assertEquals("本科", me.getString("education"));
        assertEquals("学生", me.getString("work"));
        assertEquals("2000-05-06", me.getString("birthday"));
        assertEquals("3", me.getString("label"));
        assertEquals("3", me.getString("friendsaim"));
        // Feelings option index 1 is stored as lovestatus "2"; one label and one dating aim give
        // "3" each.
        assertEquals("2", me.getString("lovestatus"));
        // After this save the server's weixin field is empty, even though the contact screen shows
        // the entered value.
        assertEquals("", me.getString("weixin"));

        // the user home page shows what was saved
        drain();
        // The user home page is opened from the server data, so its degree, work and feeling
        // fields show the saved values.
        RouteUtil.forwardUserHome("10002");
        View detail = open(UserHomeActivity.class, next()).findViewById(R.id.refreshView);
        assertEquals("本科", text(detail, R.id.tv_degree));
        assertEquals("学生", text(detail, R.id.tv_work));
        assertEquals("恋爱中", text(detail, R.id.tv_feeling));
    }
}
