/*
 * Checks the video report screen that VideoReportActivity.forward opens for user 10002. It covers
 * the reasons from the server and the rule that at least one screenshot is needed. A chosen or
 * recorded video takes the screenshot's place in the grid and adds its cover to the upload.
 * Finally, unknown video "99" is refused and video "1" succeeds, as read back from the server's
 * reports entry.
 */
package com.CyriNix.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.CyriNix.main.R;
import com.CyriNix.video.activity.VideoReportActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.IOException;

/**
 * VideoReportActivity (the checks before the files are LiveReportTest's).
 */
public class VideoReportTest extends ReportsTest {

    private VideoReportActivity openReport(String videoId) {
        login("10002");
        return open(VideoReportActivity.class, forwarded(c -> VideoReportActivity.forward(c, videoId)));
    }

    @Test
    public void opensWithTheReasonsFromTheServer() {
        VideoReportActivity a = openReport("1");
        assertEquals("举报", text(a, R.id.titleView));
        assertEquals(3, count(a, R.id.recyclerView));
        assertEquals("盗用视频", text(item(a, R.id.recyclerView, 1).findViewById(R.id.name)));
        // the keyboard may open while there is no reason yet
        server.data().getJSONArray("video_reasons").clear();
        openReport("1").onKeyBoardHeightChanged(0, 800);
    }

    @Test
    public void aVideoReplacesTheScreenshotsAndAddsItsCover() throws IOException {
        VideoReportActivity a = openReport("1");
        fill(a, 1, "搬运", "13800000000");
        camera(a, item(a, R.id.photo_list, 0));
        assertEquals(2, count(a, R.id.photo_list));
        // the local video LocalVideoChooseActivity posts reaches the screen, in place of the screenshot
        localVideo(a);
        assertTrue(videoShown(a));
        // The grid drops to one cell: the video replaced the screenshot, and only the add cell is
        // left.
        assertEquals(1, count(a, R.id.photo_list));
        // deleting it drops every file
        confirm(a.findViewById(R.id.btn_del_video));
        assertFalse(videoShown(a));
        submit(a);
        // Deleting the video left no file at all, so submit stops at the screenshot requirement.
        assertEquals("请至少上传一张截图", toast());
        camera(a, item(a, R.id.photo_list, 0));
        record(a);
        assertTrue(videoShown(a));
        submit(a);
        // Recording after the photo replaces it as well, so the two thumbs names are the video
        // (.mp4) followed by its cover (.jpg).
        String[] names = report().getString("thumbs").split(";");
        assertEquals(2, names.length);
        assertTrue(names[0].endsWith(".mp4"));
        assertTrue(names[1].endsWith(".jpg"));
    }

    @Test
    public void aRefusedReportFreesTheFormAndAnAcceptedOneCloses() throws IOException {
        VideoReportActivity unknown = openReport("99");
        fill(unknown, 0, "不雅", "13800000000");
        camera(unknown, item(unknown, R.id.photo_list, 0));
        submit(unknown);
        assertEquals("视频不存在", toast());
        assertFalse(dialog().isShowing());
        assertFalse(unknown.isFinishing());
        VideoReportActivity a = openReport("1");
        fill(a, 2, "卖货", "13800000000");
        camera(a, item(a, R.id.photo_list, 0));
        submit(a);
        assertEquals("举报成功", toast());
        assertTrue(a.isFinishing());
        JSONObject r = report();
        assertEquals("video", r.getString("kind"));
        assertEquals("1", r.getString("target"));
        assertEquals("垃圾广告 卖货", r.getString("content"));
        assertEquals(1, names(r.getString("thumbs")));
    }
}
