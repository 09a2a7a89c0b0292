/*
 * Exercises the post report screen that DynamicReportActivity.forward opens for user 10001.
 * Reasons load from the fake server, a photo and videos are attached through the ReportsTest
 * camera and video helpers, and the last entry of the server's reports array is checked for kind,
 * target, content and file names. Post "99" is unknown to the server and takes the refusal path.
 */
package com.CyriNix.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.CyriNix.dynamic.activity.DynamicReportActivity;
import com.CyriNix.main.R;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.IOException;

/**
 * DynamicReportActivity (the checks before the upload are LiveReportTest's).
 */
public class DynamicReportTest extends ReportsTest {

    private DynamicReportActivity openReport(String dynamicId) {
        login("10001");
        return open(DynamicReportActivity.class, forwarded(c -> DynamicReportActivity.forward(c, dynamicId)));
    }

    @Test
    public void reasonsComeFromTheServer() {
        DynamicReportActivity a = openReport("2");
        assertEquals("举报", text(a, R.id.titleView));
        assertEquals(3, count(a, R.id.recyclerView));
        assertEquals("侵犯隐私", text(item(a, R.id.recyclerView, 1).findViewById(R.id.name)));
    }

    @Test
    public void aPhotoAndALocalVideoGoWithTheReportAndTheDeletedVideoDoesNot() throws IOException {
        DynamicReportActivity a = openReport("2");
        // The recorded video is added first and later removed with btn_del_video, so only the
        // local video chosen afterwards may reach the upload.
        record(a);
        // the grid shows the photo only, not the recorded video
        camera(a, item(a, R.id.photo_list, 0));
        assertEquals(2, count(a, R.id.photo_list));
        assertTrue(videoShown(a));
        confirm(a.findViewById(R.id.btn_del_video));
        assertFalse(videoShown(a));
        localVideo(a);
        fill(a, 1, "偷拍", "13800000000");
        submit(a);
        // imgs and videos are ";"-separated name lists, so names() gives 1 for a single photo and
        // 0 for an empty string.
        assertEquals(1, names(report().getString("imgs")));
        assertEquals(1, names(report().getString("videos")));
        assertTrue(report().getString("videos").endsWith(".mp4"));
    }

    @Test
    public void aRefusedReportFreesTheFormAndAnAcceptedOneCloses() throws IOException {
        DynamicReportActivity unknown = openReport("99");
        camera(unknown, item(unknown, R.id.photo_list, 0));
        fill(unknown, 0, "不雅", "13800000000");
        submit(unknown);
        assertEquals("动态不存在", toast());
        // A refused report has to close the progress dialog and leave the activity open, so that
        // the form can be sent again.
        assertFalse(dialog().isShowing());
        assertFalse(unknown.isFinishing());
        DynamicReportActivity a = openReport("2");
        // delete-all drops the photo and the video, from the form as well
        camera(a, item(a, R.id.photo_list, 0));
        localVideo(a);
        // btn_del_img clears both the photo and the video; a grid count of 1 means only the add
        // cell is left.
        confirm(a.findViewById(R.id.btn_del_img));
        assertEquals(1, count(a, R.id.photo_list));
        assertFalse(videoShown(a));
        fill(a, 2, "卖货", "13800000000");
        submit(a);
        assertEquals("举报成功", toast());
        assertTrue(a.isFinishing());
        JSONObject r = report();
        assertEquals("dynamic", r.getString("kind"));
        assertEquals("2", r.getString("target"));
        // content joins the text of the reason at position 2 and the typed text with a single
        // space.
        assertEquals("垃圾广告 卖货", r.getString("content"));
        assertEquals("", r.getString("imgs"));
    }
}
