package top.zibin.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * The report screens' cover compression: the file Luban writes into the target dir, under the renamed name, is
 * smaller than the picture it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class LubanTest {

    @Test
    public void compressedCoverIsSmallerAndInTargetDir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 1200; y += 4) {
            for (int x = 0; x < 1600; x += 4) {
                bitmap.setPixel(x, y, Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            }
        }
        File source = new File(app.getCacheDir(), "clip_1.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        File targetDir = new File(app.getFilesDir(), "video");
        targetDir.mkdirs();
        final File[] result = {null};
        Luban.with(app).load(source).setFocusAlpha(false).ignoreBy(8).setTargetDir(targetDir.getAbsolutePath())
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        return filePath.substring(filePath.lastIndexOf("/") + 1).replace(".jpg", "_c.jpg");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        result[0] = file;
                    }

                    @Override
                    public void onError(Throwable e) {
                        throw new AssertionError(e);
                    }
                }).launch();
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        assertEquals(new File(targetDir, "clip_1_c.jpg"), result[0]);
        assertTrue(result[0].length() > 0 && result[0].length() < source.length());
    }
}
