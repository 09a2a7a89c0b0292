// Stand-in for Luban 1.x (top.zibin.luban.Luban), not served by Maven Central: really compresses each image into
// the target dir (halved while its short side stays at least 1280 px, re-encoded at quality 60); images at or under ignoreBy KB
// come back as they are. Runs off the main thread; the listener is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<String> mPaths = new ArrayList<>();
        private int mLeastCompressSize = 100;
        private boolean mFocusAlpha;
        private String mTargetDir;
        private OnRenameListener mRenameListener;
        private OnCompressListener mCompressListener;
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(File file) {
            mPaths.add(file.getAbsolutePath());
            return this;
        }

        /**
         * images at or under this size in KB are not compressed
         */
        public Builder ignoreBy(int size) {
            mLeastCompressSize = size;
            return this;
        }

        /**
         * true keeps transparency (PNG); false writes JPEG
         */
        public Builder setFocusAlpha(boolean focusAlpha) {
            mFocusAlpha = focusAlpha;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            mRenameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mCompressListener = listener;
            return this;
        }

        public void launch() {
            for (final String path : mPaths) {
                // Each file gets its own thread, so onStart, onSuccess and onError for different
                // files can arrive in any order, unlike the library, which runs them one after
                // another on AsyncTask's serial executor.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mCompressListener.onStart();
                            }
                        });
                        try {
                            final File result = compress(path);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mCompressListener.onSuccess(result);
                                }
                            });
                        } catch (final Exception e) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mCompressListener.onError(e);
                                }
                            });
                        }
                    }
                }).start();
            }
        }

        private void post(Runnable r) {
            if (mCompressListener != null) {
                mHandler.post(r);
            }
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if (source.length() <= mLeastCompressSize * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int shortSide = Math.min(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // The size is only ever halved, and only while the short side stays at least 1280 px,
            // unlike the library's own sizing rule. For example, a short side of 3000 gives 3000 /
            // 2 = 1500 ≥ 1280, so the sample size is 2, then 3000 / 4 = 750 stops the loop.
            while (shortSide / (options.inSampleSize * 2) >= 1280) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // No EXIF orientation is applied in this stub, unlike the library, which turns JPEGs
            // upright before writing them.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            File dir = new File(mTargetDir != null ? mTargetDir : mContext.getCacheDir().getAbsolutePath());
            dir.mkdirs();
            String name = mRenameListener != null ? mRenameListener.rename(path)
                    : System.currentTimeMillis() + (mFocusAlpha ? ".png" : ".jpg");
            File target = new File(dir, name);
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(mFocusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
