package com.CyriNix.common.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.CyriNix.AppTest;
import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.upload.FileUploadManager;
import com.CyriNix.common.upload.UploadBean;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.upload.UploadStrategy;
import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The client against the stand-in server: answers on the main thread, cancel(tag), a refused token, uploads.
 */
public class HttpClientTest extends AppTest {

    /** what one callback got: the info of onSuccess (null if none), then "finish" */
    static class Recorder extends HttpCallback {
        final List<Object> events = new ArrayList<>();
        int code = -1;
        String[] info;
        Thread thread;

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            this.code = code;
            this.info = info;
            thread = Thread.currentThread();
            events.add("success");
        }

        @Override
        public void onError() {
            events.add("error");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    @Before
    public void setUp() {
        CommonAppConfig.getInstance().setLoginInfo("10001", "tok10001", false);
    }

    private void await(BooleanSupplier done) {
        until(done);
        assertTrue("no answer", done.getAsBoolean());
    }

    @Test
    public void successReachesOnSuccessOnTheMainThread() throws Exception {
        Recorder r = new Recorder();
        CommonHttpUtil.getVideoPriceTip(r);
        await(() -> r.events.contains("finish"));
        assertEquals(Arrays.asList("success", "finish"), r.events);
        assertSame(Looper.getMainLooper().getThread(), r.thread);
        assertEquals(0, r.code);
        assertTrue(r.info.length > 1);
        assertTrue(JSON.parseObject(r.info[0]).containsKey("coin"));
    }

    @Test
    public void aCancelledTagNeverCallsBack() throws Exception {
        Recorder cancelled = new Recorder(), other = new Recorder();
        CommonHttpUtil.getUserHome("10002", cancelled);
        CommonHttpUtil.cancel("getUserHome");
        CommonHttpUtil.cancel("setLocaiton");
        CommonHttpUtil.getVideoPriceTip(other);
        await(() -> other.events.contains("finish"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.events.isEmpty());
    }

    @Test
    public void aBadTokenIsRefused() throws Exception {
        CommonAppConfig.getInstance().setLoginInfo("10001", "not-the-token", false);
        Recorder r = new Recorder();
        CommonHttpUtil.getVideoPriceTip(r);
        await(() -> r.events.contains("finish"));
        assertNotEquals(0, r.code);
        assertEquals(0, r.info.length);
    }

    @Test
    public void uploadGivesTheRemoteNameAndTheFileCanBeFetched() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        byte[] bytes = "not really a jpeg".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        UploadBean withFile = new UploadBean(file);
        withFile.setType(1);
        List<UploadBean> list = Arrays.asList(withFile, new UploadBean());
        final List<Object> result = new ArrayList<>();
        FileUploadManager.getInstance().createUploadImpl(RuntimeEnvironment.getApplication(), new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy strategy) {
                strategy.upload(list, false, (l, success) -> {
                    result.add(l);
                    result.add(success);
                });
            }
        });
        await(() -> !result.isEmpty());
        assertSame(list, result.get(0));
        assertEquals(true, result.get(1));
        assertTrue(withFile.getRemoteFileName().endsWith(".jpg"));
        assertEquals("", list.get(1).getRemoteFileName());
        try (InputStream in = new URL(withFile.getRemoteAccessUrl()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
