/*
 * Collects a video report made of a reason picked from a server-fetched list, a description, a
 * phone number and evidence files, then uploads the files and submits the report with their remote
 * names. Evidence is either screenshots, shown in a three-column grid, or one video (recorded, or
 * chosen in LocalVideoChooseActivity and delivered over EventBus) followed by a JPEG cover cut
 * from it. mUploadList holds the files to send and list mirrors it as grid items, and each path
 * that adds or removes evidence updates both. Submitting runs upload first, then commitReport, and
 * mReportCallback closes the screen on success.
 */
package com.CyriNix.video.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.adapter.DynamicPhotoItemAdapter;
import com.CyriNix.common.bean.DynamicPhotoBean;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.interfaces.ImageResultCallback;
import com.CyriNix.common.interfaces.KeyBoardHeightChangeListener;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.common.interfaces.VideoResultCallback;
import com.CyriNix.common.upload.FileUploadManager;
import com.CyriNix.common.upload.UploadBean;
import com.CyriNix.common.upload.UploadCallback;
import com.CyriNix.common.upload.UploadStrategy;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.GlideEngine;
import com.CyriNix.common.utils.KeyBoardHeightUtil;
import com.CyriNix.common.utils.PermissionUtil;
import com.CyriNix.common.utils.ProcessImageUtil;
import com.CyriNix.common.utils.SandboxFileEngine;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.video.R;
import com.CyriNix.video.adapter.VideoReportAdapter;
import com.CyriNix.video.bean.VideoReportBean;
import com.CyriNix.video.event.ChooseVideoEvent;
import com.CyriNix.video.http.VideoHttpUtil;
import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 视频举报
 */

public class VideoReportActivity extends AbsActivity implements VideoReportAdapter.ActionListener, KeyBoardHeightChangeListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private VideoReportAdapter mAdapter;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    private String mVideoId;
    private VideoReportBean videoReportBean;
    private Dialog mLoading;
    private ImageView mVideoThumb;
    private RelativeLayout mRlVideoShow;
    private TextView commit;
    private List<UploadBean> mUploadList;
    private UploadStrategy mUploadStrategy;
    private Dialog mChooseVideoDialog;
    private Dialog mChooseImageDialog;
    private ProcessImageUtil mImageUtil;
    private String mVideoPath;
    private EditText edit;
    private RecyclerView photo_list;
    private EditText phone_edit;
    private List<DynamicPhotoBean> list;
    private LinearLayout mBtnVideo;
    private ImageView mBtnDelVideo;


    /**
     * Starts the report screen for one video; main reads the id back from the same "videoId"
     * extra, and uploadFile does nothing while it is empty.
     */
    public static void forward(Context context, String videoId) {
        Intent intent = new Intent(context, VideoReportActivity.class);
        intent.putExtra("videoId", videoId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_report;
    }

    @Override
    protected void main() {
        // Registration lets onChooseLocalVideo receive the video picked in
        // LocalVideoChooseActivity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setTitle(WordUtil.getString(R.string.report));
        mVideoId = getIntent().getStringExtra("videoId");
        this.photo_list = findViewById(R.id.photo_list);
        this.edit = findViewById(R.id.edit);
        this.commit = findViewById(R.id.commit);
        this.commit.setOnClickListener(this);
        this.phone_edit = findViewById(R.id.phone_edit);

        mBtnVideo = findViewById(R.id.btn_video);
        mRlVideoShow = findViewById(R.id.rl_video_show);
        mVideoThumb = findViewById(R.id.video_thumb);
        mBtnDelVideo = findViewById(R.id.btn_del_video);
        mBtnVideo.setOnClickListener(this);
        mBtnDelVideo.setOnClickListener(this);
        mRlVideoShow.setOnClickListener(this);

        list = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new ItemDecoration(mContext, 0, 10, 10));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new VideoReportAdapter(mContext, new ArrayList<>());
        mAdapter.setActionListener(VideoReportActivity.this);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
        mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);
        // Loads the report reasons; on a non-zero code the reason list simply stays empty.
        VideoHttpUtil.getVideoReportList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each info element is one JSON object, so joining them with Arrays.toString
                    // forms a JSON array: {"a"} and {"b"} become "[{"a"}, {"b"}]", which
                    // parseArray reads as two beans.
                    List<VideoReportBean> list = JSON.parseArray(Arrays.toString(info), VideoReportBean.class);
                    mAdapter.setList(list);
                }
            }
        });
        photo_list.setLayoutManager(new GridLayoutManager(VideoReportActivity.this, 3));
        photo_list.addItemDecoration(new ItemDecoration(mContext, 0, 5, 5));
        adapter = new DynamicPhotoItemAdapter(VideoReportActivity.this, 2);
        photo_list.setAdapter(adapter);
        // Any tap on a grid item, the trailing empty add slot included, opens the photo source
        // dialog.
        adapter.setOnItemClickListener(new OnItemClickListener<DynamicPhotoBean>() {
            @Override
            public void onItemClick(DynamicPhotoBean bean, int position) {
                chooseImage();
            }
        });
        adapter.setOnRemoveClickListener(new DynamicPhotoItemAdapter.OnRemoveClickListener() {
            @Override
            public void onRemove(DynamicPhotoBean bean, int position) {
                // Matching is by File identity, which holds because every grid bean takes its
                // photo straight from an UploadBean's origin file.
                Iterator<UploadBean> iterator = mUploadList.iterator();
                while (iterator.hasNext()) {
                    UploadBean uploadBean = iterator.next();
                    if (bean.getPhoto() == uploadBean.getOriginFile()) {
                        iterator.remove();
                    }
                }
            }
        });
        // 初始化图片上传工具类
        mUploadList = new ArrayList<>();
        // chooseImage sends camera photos to the image callback below, and chooseVideo sends
        // recorded videos to the video callback.
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // A null file from the camera is ignored, leaving both lists untouched.
                if (file == null) {
                    return;
                }
                UploadBean bean = new UploadBean();
                bean.setOriginFile(file);
                bean.setType(1);
                mUploadList.add(bean);
                // The grid is rebuilt from mUploadList each time, so it always shows the upload
                // files in the same order.
                list.clear();
                for (UploadBean uploadBean : mUploadList) {
                    DynamicPhotoBean photoBean = new DynamicPhotoBean();
                    photoBean.setPhoto(uploadBean.getOriginFile());
                    list.add(photoBean);
                }
                // Below three items an empty bean is appended as the add slot: two photos give
                // three items (two plus the slot), three photos give three items and no slot.
                if (list.size() < 3) {
                    list.add(new DynamicPhotoBean());
                }
                adapter.setList(list);

            }


            @Override
            public void onFailure() {

            }
        });
        mImageUtil.setVideosultCallback(new VideoResultCallback() {
            @Override
            public void onSuccess(File file) {
                // The path must be set before createVideoThumb, which reads mVideoPath to cut the
                // cover frame.
                mVideoPath = file.getAbsolutePath();
                UploadBean bean = new UploadBean();
                bean.setOriginFile(file);
                bean.setType(2);
                if (mUploadList != null) {
                    // A video replaces every earlier entry, including screenshots. The list then
                    // holds only this video until the cover is added, and the grid only its add slot.
                    mUploadList.clear();
                }
                list.clear();
                list.add(new DynamicPhotoBean());
                adapter.setList(list);
                mUploadList.add(bean);
                // The video button is hidden so that only one video is held at a time; delVideo
                // shows it again.
                mBtnVideo.setVisibility(View.GONE);
                createVideoThumb();

            }
            @Override
            public void onFailure() {

            }
        });
        // The grid starts with only the empty add slot.
        list.add(new DynamicPhotoBean());
        adapter.setList(list);
    }

    @Override
    public void onReportClick(VideoReportBean bean, String editModel) {
        // Only the chosen reason is kept; its name later prefixes the report text, and uploadFile
        // refuses to submit while it is null.
        videoReportBean = bean;
    }

    @Override
    public void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight) {
        if (mRecyclerView != null) {
            // This shifts the list up by the keyboard height (for example, 800 px gives -800).
            // When the keyboard closes, keyboardHeight 0 returns it to its place.
            mRecyclerView.setTranslationY(-keyboardHeight);
        }
        if (keyboardHeight > 0) {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                // This keeps the last report reason visible above the keyboard, once there is one.
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Cancels both report requests by tag and drops the keyboard watcher and the adapter's
     * listener. It runs from onBackPressed and again from onDestroy; on the second call the fields
     * are already null, so only the cancels repeat.
     */
    private void release() {
        VideoHttpUtil.cancel("getVideoReportList");
        VideoHttpUtil.cancel("videoReport");
        if (mKeyBoardHeightUtil != null) {
            mKeyBoardHeightUtil.release();
        }
        mKeyBoardHeightUtil = null;
        if (mAdapter != null) {
            mAdapter.setActionListener(null);
        }
        mAdapter = null;
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Routes the four clickable views: submit, choose a video, delete the chosen video (after
        // confirmation), and open the video preview.
        if (view.getId() == R.id.commit) {
            uploadFile();
        } else if (view.getId() == R.id.btn_video) {
            chooseVideo();
        } else if (view.getId() == R.id.btn_del_video) {
            DialogUitl.showSimpleDialog3(mContext, WordUtil.getString(R.string.is_del_video),
                    WordUtil.getString(R.string.delete), "",
                    new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            delVideo();
                        }
                    });
        } else if (view.getId() == R.id.rl_video_show) {
            lookVideo();
        }
    }

    private void lookVideo() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }

    }
    /**
     * Clears the video path and the whole upload list, which removes both the video and its cover,
     * then swaps the preview back for the video button.
     */
    public void delVideo() {
        mVideoPath = "";
        if (mUploadList != null) {
            mUploadList.clear();
        }
        if (mRlVideoShow != null) {
            mRlVideoShow.setVisibility(View.GONE);
            mBtnVideo.setVisibility(View.VISIBLE);
        }
    }

    private void selectLocalVideo() {
        // The choice does not come back as an activity result; it arrives through
        // onChooseLocalVideo as a ChooseVideoEvent.
        Intent intent = new Intent(mContext, LocalVideoChooseActivity.class);
        startActivity(intent);
    }

    /**
     * The local video LocalVideoChooseActivity posts; like a recorded one it replaces every file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLocalVideo(ChooseVideoEvent e) {
        mVideoPath = e.getVideoPath();
        // An empty path leaves the current evidence as it is.
        if (!TextUtils.isEmpty(mVideoPath)) {
            mBtnVideo.setVisibility(View.GONE);
            UploadBean bean = new UploadBean();
            bean.setOriginFile(new File(mVideoPath));
            bean.setType(2);
            mUploadList.clear();
            list.clear();
            list.add(new DynamicPhotoBean());
            adapter.setList(list);
            mUploadList.add(bean);
            createVideoThumb();
        }
    }

    /**
     * The dialog is built once and reused, so the publish type is only set the first time it is
     * opened.
     */
    public void chooseVideo() {
        if (mChooseVideoDialog == null) {
            CommonAppConfig.getInstance().setVideoPublishType(1);
            mChooseVideoDialog = DialogUitl.getStringArrayDialog(mContext,
                    new Integer[]{R.string.video_record, R.string.video_local},
                    true,
                    new DialogUitl.StringArrayDialogCallback() {
                        @Override
                        public void onItemClick(String text, int tag) {
                            // The tag is the string resource id of the tapped row, so it is
                            // compared against R.string.video_record.
                            if (tag == R.string.video_record) {
                                if (mImageUtil != null) {
                                    mImageUtil.getVideoRecord();
                                }
                            } else {
                                selectLocalVideo();
                            }
                        }
                    });
        }
        mChooseVideoDialog.show();
    }

    /**
     * Builds the photo source dialog once and reuses it; the camera result reaches the image
     * callback set in main.
     */
    private void chooseImage() {
        if (mChooseImageDialog == null) {
            mChooseImageDialog = DialogUitl.getStringArrayDialog(mContext,
                    new Integer[]{R.string.take_photo, R.string.from_album},
                    true,
                    new DialogUitl.StringArrayDialogCallback() {
                        @Override
                        public void onItemClick(String text, int tag) {
                            if (tag == R.string.take_photo) {
                                mImageUtil.getImageByCamera(false);
                            } else {
                                chooseImageByAlbum();
                            }
                        }
                    });
        }
        mChooseImageDialog.show();
    }

    public void chooseImageByAlbum() {
        // The picker opens from the permission callback, after the storage permissions have been
        // requested with a tip.
        PermissionUtil.requestWithTip((FragmentActivity) mContext, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                PictureSelector.create(mContext)
                        .openGallery(SelectMimeType.ofImage())
                        .isDisplayCamera(false)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSandboxFileEngine(new SandboxFileEngine())
                        .setMaxSelectNum(3 - mUploadList.size())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result != null && result.size() > 0) {
                                    for (int i = 0; i < result.size(); i++) {
                                        UploadBean bean = new UploadBean();
                                        // The sandbox copy is preferred, and the real path is used
                                        // only when the sandbox path is empty.
                                        String path = result.get(i).getSandboxPath();
                                        if (TextUtils.isEmpty(path)) {
                                            path = result.get(i).getRealPath();
                                        }
                                        bean.setOriginFile(new File(path));
                                        mUploadList.add(bean);
                                    }
                                    // As in the camera path, the grid is rebuilt from mUploadList
                                    // with a trailing add slot while under three items.
                                    list.clear();
                                    for (UploadBean bean : mUploadList) {
                                        DynamicPhotoBean photoBean = new DynamicPhotoBean();
                                        photoBean.setPhoto(bean.getOriginFile());
                                        list.add(photoBean);
                                    }
                                    if (list.size() < 3) {
                                        list.add(new DynamicPhotoBean());
                                    }
                                    adapter.setList(list);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }, WordUtil.getString(R.string.permission_tip_choose_photo), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 举报
     */
    private void uploadFile() {
        // The checks run in order, namely video id, reason, description and phone; the first
        // failure stops the submit, shows its own toast, and nothing is uploaded.
        if (TextUtils.isEmpty(mVideoId)) {
            return;
        }
        if (videoReportBean == null) {
            ToastUtil.show(R.string.video_report_tip_3);
            return;
        }
        if (TextUtils.isEmpty(edit.getText().toString())) {
            ToastUtil.show("请输入举报内容");
            return;
        }
        if (TextUtils.isEmpty(phone_edit.getText().toString())) {
            ToastUtil.show("请输入手机号");
            return;
        }
        // The report text is the reason name, a space and the description: reason "Spam" with text
        // "ads" gives "Spam ads".
        String content = videoReportBean.getName();
        if (!TextUtils.isEmpty(edit.getText().toString())) {
            content += " " + edit.getText().toString();
        }
        // At least one file must be queued; with an empty upload list no request is made.
        if (mUploadList.size() > 0) {
            // One loading dialog is created and reused across attempts; it stays up until the
            // upload fails or mReportCallback answers.
            if (mLoading == null) {
                mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.video_pub_ing));
            }
            mLoading.show();
            String finalContent = content;
            // The upload strategy is delivered asynchronously; a null strategy ends the attempt
            // with an error toast.
            FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
                @Override
                public void callback(UploadStrategy uploadStrategy) {
                    if (uploadStrategy == null) {
                        ToastUtil.show(WordUtil.getString(R.string.upload_type_error));
                        mLoading.dismiss();
                        return;
                    }
                    mUploadStrategy = uploadStrategy;
                    mUploadStrategy.upload(mUploadList, true, new UploadCallback() {
                        @Override
                        public void onFinish(List<UploadBean> list, boolean result) {
                            if (result) {
                                String imgUrl = "";//多张图片
                                if (list != null && list.size() > 0) {
                                    // Non-empty remote names are joined with ";" and the trailing
                                    // separator is cut: "a.mp4;b.jpg;" becomes "a.mp4;b.jpg". With
                                    // no names the result stays "" and is still submitted.
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int i = 0, size = list.size(); i < size; i++) {
                                        String remoteFileName = list.get(i).getRemoteFileName();
                                        if (!TextUtils.isEmpty(remoteFileName)) {
                                            stringBuilder.append(remoteFileName);
                                            stringBuilder.append(";");
                                        }
                                    }
                                    imgUrl = stringBuilder.toString();
                                    if (imgUrl.length() > 1) {
                                        imgUrl = imgUrl.substring(0, imgUrl.length() - 1);
                                    }
                                    // The loading dialog is left open here; mReportCallback
                                    // dismisses it when the report request returns.
                                    commitReport(imgUrl, finalContent);
                                    Log.e("bjkj", "上传图片完成---------> " + imgUrl);

                                } else {
                                    ToastUtil.show(WordUtil.getString(R.string.upload_fail));
                                    mLoading.dismiss();
                                }
                            } else {
                                ToastUtil.show(WordUtil.getString(R.string.upload_fail));
                                if (mLoading != null) {
                                    mLoading.dismiss();
                                }
                            }
                        }
                    });
                }
            });

        } else {
            ToastUtil.show("请至少上传一张截图");
        }

    }

    private DynamicPhotoItemAdapter adapter;

    /**
     * Handles the report response: it dismisses the loading dialog, closes the screen when code is
     * 0 (onBackPressed releases first), and always shows the server message.
     */
    private HttpCallback mReportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mLoading != null) {
                mLoading.dismiss();
            }
            if (code == 0) {
                onBackPressed();
            }
            ToastUtil.show(msg);

        }
    };

    /**
     * 图片上传成功后，调用网络请求提交举报
     */
    private void commitReport(String names, String content) {
        // Sends the video id, the composed text, the phone number and the joined remote file names
        // in one request.
        VideoHttpUtil.videoReport(mVideoId, content, phone_edit.getText().toString(), names, mReportCallback);
    }

    @Override
    public boolean isSoftInputShowed() {
        // Always reports the soft keyboard as hidden to the caller.
        return false;
    }

    /**
     * Cuts a frame from mVideoPath, writes it to a full-quality JPEG in the app's Pictures
     * directory, then compresses it into CommonAppConfig.VIDEO_PATH and queues the result as the
     * cover after the video. Every failure shows the same cover-failed toast.
     */
    private void createVideoThumb() {
        MediaMetadataRetriever retriever = null;
        Bitmap fileThumbnail = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mVideoPath);
            // A negative time lets the retriever return any frame it considers representative
            // instead of one at a set position.
            fileThumbnail = retriever.getFrameAtTime(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The retriever is released whether or not the frame was read.
            if (retriever!=null){
                try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
        if (fileThumbnail==null){
            ToastUtil.show(R.string.video_cover_img_failed);
            return;
        }
        String name = new File(mVideoPath).getName();
        // The cover name keeps the video's base name and adds a timestamp: "clip.mp4" becomes
        // "clip_<millis>.jpg", so repeated covers of one video do not clash.
        final String fileName = name.substring(0, name.lastIndexOf('.')) + "_" + System.currentTimeMillis() + ".jpg";
        final File coverFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try (FileOutputStream fos = new FileOutputStream(coverFile)) {
            fileThumbnail.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.video_cover_img_failed);
            return;
        } finally {
            // The bitmap is recycled after writing, on success or failure, since only the file is
            // used afterwards.
            if (fileThumbnail != null) {
                fileThumbnail.recycle();
            }
        }
        // The compression target directory is created first, since Luban writes its output there.
        File videoDir = new File(CommonAppConfig.VIDEO_PATH);
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        // Luban skips compressing inputs under 8 KB and returns them as they are, which is why
        // onSuccess compares the result with coverFile.
        Luban.with(this).load(coverFile).setFocusAlpha(false).ignoreBy(8).setTargetDir (
                CommonAppConfig.VIDEO_PATH).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                // Keeps only the last path segment and marks it as compressed: ".../clip_123.jpg"
                // becomes "clip_123_c.jpg".
                return filePath.substring(filePath.lastIndexOf("/") + 1).replace(".jpg", "_c.jpg");
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (coverFile.exists() && !coverFile.equals(file)) {
                    // The full-quality JPEG is only an input to compression and is removed once
                    // the smaller copy exists; a small one that Luban hands back as it is stays.
                    coverFile.delete();
                }
                // The cover is added after the video, so the upload list reads [video, cover] and
                // the joined remote names follow that order.
                UploadBean bean = new UploadBean();
                bean.setOriginFile(file);
                bean.setType(1);
                if (mUploadList != null) {
                    mUploadList.add(bean);
                }
                // The compressed cover becomes the preview thumbnail, and the preview replaces the
                // hidden video button.
                ImgLoader.display(mContext, file, mVideoThumb);
                if (mRlVideoShow != null) {
                    mRlVideoShow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Without a cover the preview still shows, so the video can be deleted or replaced.
                ToastUtil.show(R.string.video_cover_img_failed);
                if (mRlVideoShow != null) {
                    mRlVideoShow.setVisibility(View.VISIBLE);
                }
            }
        }).launch();
    }
}
