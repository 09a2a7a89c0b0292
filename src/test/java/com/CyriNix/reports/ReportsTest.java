package com.CyriNix.reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import com.CyriNix.AppTest;
import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.main.R;
import com.CyriNix.video.activity.LocalVideoChooseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** Helpers of the report and chat-settings tests: taps, lists, dialogs, the camera and the device's videos. */
public abstract class ReportsTest extends AppTest {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    protected static View item(Activity a, int list, int position) {
        return item(a.findViewById(list), position);
    }

    /** taps the item at this position of a list and lets its change animation end */
    protected static void tapItem(Activity a, int list, int position) {
        item(a, list, position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static int count(Activity a, int list) {
        return count(a.findViewById(list));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** taps the row of the open choice dialog that shows this text */
    protected void choose(String text) {
        tap(find(dialog().getWindow().getDecorView(), text));
    }

    /** taps btn and confirms the dialog it opens */
    protected void confirm(View btn) {
        tap(btn);
        tap(dialog().findViewById(R.id.btn_confirm));
    }

    /** btn → 拍照 → the camera writes a photo */
    protected void camera(Activity a, View btn) throws IOException {
        tap(btn);
        choose("拍照");
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
        Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(new File(a.getExternalFilesDir(null), "image"), out.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent());
        settle();
    }

    /** btn_video → 录制视频 → the camera records a video (with a frame for its cover) */
    protected void record(Activity a) throws IOException {
        tap(a.findViewById(R.id.btn_video));
        choose("录制视频");
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, i.getAction());
        Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File video = new File(CommonAppConfig.VIDEO_PATH, out.getLastPathSegment());
        Files.write(video.toPath(), new byte[]{4, 5, 6});
        frame(video);
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent());
        untilVideoShown(a);
    }

    private File mVideo;

    /** btn_video → 本地视频 → the device's one video (added to its media store once) is tapped in LocalVideoChooseActivity */
    protected File localVideo(Activity a) throws IOException {
        if (mVideo == null) {
            ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
            ContentValues v = new ContentValues();
            v.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
            v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            v.put(MediaStore.Video.Media.DURATION, 5000);
            try (Cursor c = cr.query(cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v), new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                mVideo = new File(c.getString(0));
            }
            mVideo.getParentFile().mkdirs();
            Files.write(mVideo.toPath(), new byte[]{7, 8, 9});
            frame(mVideo);
        }
        tap(a.findViewById(R.id.btn_video));
        choose("本地视频");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalVideoChooseActivity.class.getName(), i.getComponent().getClassName());
        LocalVideoChooseActivity chooser = open(LocalVideoChooseActivity.class, i);
        ((ListView) chooser.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        untilVideoShown(a);
        return mVideo;
    }

    /** a plain frame: its JPEG is under the 8 KB below which Luban hands a cover back as it is */
    private static void frame(File video) {
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), -1,
                Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888));
    }

    /** the chosen video's cover is shown in place of btn_video */
    protected void untilVideoShown(Activity a) {
        until(() -> videoShown(a));
    }

    /** taps commit and waits for the toast that ends the submit */
    protected void submit(Activity a) {
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.commit).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts);
    }

    protected static boolean videoShown(Activity a) {
        return a.findViewById(R.id.rl_video_show).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.btn_video).getVisibility() == View.GONE;
    }

    /** picks the reason at this position and types the text and phone */
    protected static void fill(Activity a, int reason, String text, String phone) {
        tapItem(a, R.id.recyclerView, reason);
        ((EditText) a.findViewById(R.id.edit)).setText(text);
        ((EditText) a.findViewById(R.id.phone_edit)).setText(phone);
    }

    protected JSONObject report() {
        JSONArray reports = server.data().getJSONArray("reports");
        return reports.getJSONObject(reports.size() - 1);
    }

    protected static int names(String list) {
        return list.isEmpty() ? 0 : list.split(";").length;
    }
}
