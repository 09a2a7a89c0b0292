/*
 * Covers the user report screen as RouteUtil.forwardUserReport("10002") opens it for 10001. It
 * checks the reasons from the server with single selection, a limit of three files in which a
 * video counts as one, and delete-all. It also covers the local and recorded video paths with the
 * player dialog, and the order of the form checks before an upload whose result is read back from
 * the server's reports array.
 */
package com.CyriNix.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.dynamic.dialog.VideoDialogFragment;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.LiveReportActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

/**
 * LiveReportActivity (the user report ChatMoreActivity's jubao opens).
 */
public class LiveReportTest extends ReportsTest {

    /** as RouteUtil.forwardUserReport opens it, for user 10002 */
    private LiveReportActivity openReport() {
        login("10001");
        // forwardUserReport starts the activity by itself, so its intent is taken with next() and
        // passed to open() to get a live instance.
        RouteUtil.forwardUserReport("10002");
        return open(LiveReportActivity.class, next());
    }

    @Test
    public void reasonsComeFromTheServerAndATapSelectsOne() {
        LiveReportActivity a = openReport();
        assertEquals("举报", text(a, R.id.titleView));
        assertEquals(3, count(a, R.id.recyclerView));
        assertEquals("诈骗广告", text(item(a, R.id.recyclerView, 2).findViewById(R.id.name)));
        // After tapItem's one-second wait, position 2 is selected; tapping position 0 then clears
        // it, so the selection moves instead of adding up.
        tapItem(a, R.id.recyclerView, 2);
        assertTrue(item(a, R.id.recyclerView, 2).findViewById(R.id.name).isSelected());
        tapItem(a, R.id.recyclerView, 0);
        assertFalse(item(a, R.id.recyclerView, 2).findViewById(R.id.name).isSelected());
    }

    @Test
    public void atMostThreeFilesCountingTheVideoAndDeleteAllDropsThem() throws IOException {
        LiveReportActivity a = openReport();
        assertEquals(1, count(a, R.id.photo_list));
        camera(a, a.findViewById(R.id.btn_addimg));
        // the empty cell after the photo adds another
        camera(a, item(a, R.id.photo_list, 1));
        // Two photos plus the trailing add cell make three grid cells.
        assertEquals(3, count(a, R.id.photo_list));
        localVideo(a);
        // Two photos and one video reach the limit of three, so btn_addimg only shows the limit
        // toast.
        tap(a.findViewById(R.id.btn_addimg));
        assertEquals("最多三张图片", toast());
        confirm(a.findViewById(R.id.btn_del_img));
        // the grid and the video follow: only the add cell and the video button are left
        assertEquals(1, count(a, R.id.photo_list));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_video).getVisibility());
        fill(a, 0, "骗钱", "13800000000");
        submit(a);
        assertEquals("", report().getString("imgs"));
        assertEquals("", report().getString("videos"));
    }

    @Test
    public void aLocalVideoShowsItsCoverPlaysAndIsDeleted() throws IOException {
        LiveReportActivity a = openReport();
        File video = localVideo(a);
        assertTrue(videoShown(a));
        // Tapping the shown cover opens VideoDialogFragment, with the local file's absolute path
        // as its videoPath argument.
        tap(a.findViewById(R.id.rl_video_show));
        VideoDialogFragment player = (VideoDialogFragment) a.getSupportFragmentManager().findFragmentByTag("VideoDialogFragment");
        assertEquals(video.getAbsolutePath(), player.getArguments().getString("videoPath"));
        player.dismiss();
        confirm(a.findViewById(R.id.btn_del_video));
        assertFalse(videoShown(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_video).getVisibility());
        // a recorded video stays out of the photo grid, and its delete keeps it out of the report
        record(a);
        camera(a, a.findViewById(R.id.btn_addimg));
        // One photo plus the add cell; the recorded video took no grid cell.
        assertEquals(2, count(a, R.id.photo_list));
        confirm(a.findViewById(R.id.btn_del_video));
        fill(a, 0, "骗钱", "13800000000");
        submit(a);
        assertEquals("", report().getString("videos"));
    }

    @Test
    public void submitChecksInOrderThenUploadsTheFilesAndCloses() throws IOException {
        login("10001");
        // Opened without a target user, commit shows no toast at all, so none of the field checks
        // below take place for it.
        LiveReportActivity noUser = open(LiveReportActivity.class);
        tap(noUser.findViewById(R.id.commit));
        assertNull(toast());
        LiveReportActivity a = openReport();
        // The checks run as reason, then content, then phone; each fill supplies one more field,
        // so the next message in line appears.
        submit(a);
        assertEquals("请选择举报理由", toast());
        fill(a, 2, "", "");
        submit(a);
        assertEquals("请输入举报内容", toast());
        fill(a, 2, "向我要钱", "");
        submit(a);
        assertEquals("请输入手机号", toast());
        fill(a, 2, "向我要钱", "13800000000");
        camera(a, a.findViewById(R.id.btn_addimg));
        localVideo(a);
        submit(a);
        assertEquals("举报成功", toast());
        assertTrue(a.isFinishing());
        JSONObject r = report();
        assertEquals("live", r.getString("kind"));
        assertEquals("10002", r.getString("target"));
        // The reason text at position 2 and the typed text, joined by a space.
        assertEquals("诈骗广告 向我要钱", r.getString("content"));
        assertEquals("13800000000", r.getString("phone"));
        assertEquals(1, names(r.getString("imgs")));
        assertTrue(r.getString("videos").endsWith(".mp4"));
    }
}
