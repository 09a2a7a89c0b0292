/*
 * Drives LeakedBindingActivity, where user 10004 asks to be bound to another user's ID, and checks
 * what the server records under "binds". The first test covers the history button, the two
 * refusals (empty ID, own ID) that leave the form open, and a plain submit that finishes it with
 * touid and remark. The second fills the photo grid from the camera, the album and an ImgEvent,
 * adds, removes and re-adds a video, then submits and reads back three image names and one .mp4.
 * Album results go straight into PictureSelector's result listener through pick(), and pause()
 * must come before each album or video tap.
 */
package com.CyriNix.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.CyriNix.common.upload.UploadBean;
import com.CyriNix.dynamic.event.ImgEvent;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.LeakedBindingActivity;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * LeakedBindingActivity.
 */
public class LeakedBindingTest extends VipAreaTest {

    /** as InviteNewActivity's btn_right opens it, for 10004 (no inviter) */
    private LeakedBindingActivity openBinding() {
        // Logging in before the activity starts matters: 10004 is the ID the form later refuses as
        // the user's own.
        login("10004");
        return open(LeakedBindingActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeakedBindingActivity.class));
    }

    /**
     * Counts the grid's cells, the trailing add cell included, so an empty grid gives 1 and one
     * photo gives 2.
     */
    private static int cells(Activity a) {
        return count(a.findViewById(R.id.photo_list));
    }

    private static View cell(Activity a, int i) {
        return item(a.findViewById(R.id.photo_list), i);
    }

    /**
     * Writes four bytes under the cache dir so the picked path exists and is not empty; an
     * existing file of that name is overwritten.
     */
    private static File file(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f;
    }

    /**
     * Only the real path and MIME type are set, so the photo-or-video case rests on the
     * "image/jpeg" or "video/mp4" passed in.
     */
    private static LocalMedia media(File f, String mime) {
        LocalMedia m = new LocalMedia();
        m.setRealPath(f.getAbsolutePath());
        m.setMimeType(mime);
        return m;
    }

    /** the user's pick in the opened album (PictureSelector); gives its limit */
    private static int pick(LocalMedia... picked) {
        // Reads the config the activity built when it opened the album, so the album or video
        // picker must have been opened by a tap just before this call.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        config.onResultCallListener.onResult(new ArrayList<>(Arrays.asList(picked)));
        // Runs what the result listener posted to the main thread before the test goes on to count
        // cells.
        shadowOf(Looper.getMainLooper()).idle();
        // Returned so the caller can check the limit the activity set: 3 after one queued camera
        // photo, 1 for a video.
        return config.maxSelectNum;
    }

    /** past PictureSelector's 600 ms double-tap guard */
    private static void pause() {
        try {
            // lastClickTime is static, which is why setLong gets a null target; a renamed field
            // surfaces as a RuntimeException that fails the test.
            Field f = DoubleUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Also moves the main looper's clock a second on, so the reset guard and any delayed work
        // are both past.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void id(Activity a, String uid) {
        ((EditText) a.findViewById(R.id.et_bind_uid)).setText(uid);
    }

    private static boolean videoShown(Activity a) {
        // isShown also needs every ancestor visible, so this is true only when the preview
        // container shows and the add-video button is hidden.
        return a.findViewById(R.id.rl_video_show).isShown() && !a.findViewById(R.id.btn_video).isShown();
    }

    private JSONObject bind(int i) {
        // Bindings are read by their index in the order they were submitted; each test here
        // submits once, so index 0.
        return server.data().getJSONArray("binds").getJSONObject(i);
    }

    @Test
    public void historyIdCheckAndASubmitWithoutFiles() {
        LeakedBindingActivity a = openBinding();
        tap(a.findViewById(R.id.btn_right));
        assertEquals("com.CyriNix.main.activity.BindHistoryActivity", nextClass());
        // no ID; the server's refusal keeps the form
        tap(a.findViewById(R.id.btn_commit));
        assertEquals("请输入对方ID", toast());
        id(a, "10004");
        tap(a.findViewById(R.id.btn_commit));
        assertEquals("不能绑定自己", toast());
        assertFalse(a.isFinishing());
        id(a, "10001");
        ((EditText) a.findViewById(R.id.et_remark)).setText("忘了填邀请码");
        tap(a.findViewById(R.id.btn_commit));
        assertEquals("提交成功", toast());
        // Only a successful submit finishes the activity, unlike the refusal above.
        assertTrue(a.isFinishing());
        assertEquals("10001", bind(0).getString("touid"));
        assertEquals("忘了填邀请码", bind(0).getString("remark"));
    }

    @Test
    public void photosVideoAndAnImgEventAreUploadedWithTheBinding() throws IOException {
        // Camera and storage are granted up front so the photo and album taps go straight to their
        // pickers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeakedBindingActivity a = openBinding();
        assertEquals(1, cells(a));
        // a photo from the camera
        tap(cell(a, 0));
        tap(inDialog(str(R.string.take_photo)));
        ShadowActivity sa = shadowOf(a);
        // The camera request the activity started is captured and answered RESULT_OK with an empty
        // Intent; settle() lets the new photo reach the grid.
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        sa.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(2, cells(a));
        // two from the album, which offers 4 minus the one queued
        pause();
        tap(cell(a, 1));
        tap(inDialog(str(R.string.from_album)));
        // Limit 3 is 4 minus the camera photo; two picks give 3 photos plus the add cell, so 4
        // cells.
        assertEquals(3, pick(media(file("p1.jpg"), "image/jpeg"), media(file("p2.jpg"), "image/jpeg")));
        assertEquals(4, cells(a));
        // the camera photo's x takes it out again
        tap(cell(a, 0).findViewById(R.id.btn_del));
        assertEquals(3, cells(a));
        // a video's frame replaces the button; x restores it
        File video = file("v.mp4");
        // The frame is registered for the video's path, so the metadata retriever hands the
        // activity an 8x8 bitmap for its preview.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), -1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        pause();
        tap(a.findViewById(R.id.btn_video));
        assertEquals(1, pick(media(video, "video/mp4")));
        assertTrue(videoShown(a));
        tap(a.findViewById(R.id.btn_del_video));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_video).getVisibility());
        assertFalse(videoShown(a));
        // The video is added again here so the final submit carries it.
        pause();
        tap(a.findViewById(R.id.btn_video));
        pick(media(video, "video/mp4"));
        // photos from an ImgEvent are appended; the queued video is no photo cell
        UploadBean b = new UploadBean();
        b.setOriginFile(file("p3.jpg"));
        b.setType(1);
        // One UploadBean of type 1 for p3 is appended: p1, p2, p3 and the add cell make 4, the
        // queued video not counted.
        EventBus.getDefault().post(new ImgEvent(Collections.singletonList(b)));
        settle();
        assertEquals(4, cells(a));
        // nor after a camera photo
        tap(cell(a, 3));
        tap(inDialog(str(R.string.take_photo)));
        camera = sa.getNextStartedActivityForResult();
        sa.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertEquals(5, cells(a));
        // Removes that camera photo again, leaving p1, p2 and p3 to be submitted.
        tap(cell(a, 3).findViewById(R.id.btn_del));
        // with files: each is uploaded, then the binding names them
        id(a, "10001");
        tap(a.findViewById(R.id.btn_commit));
        assertEquals("提交成功", toast());
        assertTrue(a.isFinishing());
        // the video, queued before the last photo, leaves no empty name between theirs
        String[] images = bind(0).getString("images").split(";");
        // Three names, one each for p1, p2 and p3, split on ';'.
        assertEquals(3, images.length);
        assertTrue(bind(0).getString("videos").endsWith(".mp4"));
    }
}
