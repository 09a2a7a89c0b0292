/*
 * Lets a user report a dynamic post. The screen loads report reasons from the server into a grid,
 * where the user picks one, and takes a description and a phone number. It can also queue images
 * and a video, where a video comes from the recorder callback or from a ChooseVideoEvent posted on
 * EventBus. mUploadList is the shared queue for images (type 1) and the video (type 2). The photo
 * grid's model is rebuilt from the type-1 entries, and a video cover is pulled from the file and
 * compressed with Luban for the preview. On commit the queue is uploaded through a strategy from
 * FileUploadManager, and the remote names are split into image and video lists before the report
 * request is sent. EventBus registration in main is paired with unregistration in onDestroy.
 */
package com.CyriNix.dynamic.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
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
import com.CyriNix.dynamic.adapter.DynamicReportAdapter;
import com.CyriNix.dynamic.bean.DynamicReportBean;
import com.CyriNix.dynamic.dialog.VideoDialogFragment;
import com.CyriNix.dynamic.http.DynamicHttpUtil;
import com.CyriNix.video.activity.LocalVideoChooseActivity;
import com.CyriNix.video.event.ChooseVideoEvent;
import com.alibaba.fastjson.JSON;
import com.dynamic.R;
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
 * 动态举报界面
 */
public class DynamicReportActivity extends AbsActivity implements DynamicReportAdapter.ItemOnClickListener, KeyBoardHeightChangeListener, View.OnClickListener{

    /**
     * View references bound in main; potos is only ever hidden, by delAllImgs.
     */
    private ImageView last_img;
    private EditText phone_edit;
    private EditText edit;
    private ImageView btn_addimg;
    private ImageView btn_del_img;
    private TextView commit;
    private TextView tv_img_num;
    private RecyclerView mRecyclerView;
    private String mDynamicId;
    private DynamicReportAdapter mAdapter;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    private DynamicReportBean dynamicReportBean;
    /**
     * Upload queue holding images (type 1) and at most the current video (type 2) in insertion
     * order; the whole list goes to the upload strategy on commit, and its size caps new image
     * picks.
     */
    private List<UploadBean> mUploadList;
    /**
     * Model of the photo grid: one DynamicPhotoBean per queued image, plus a trailing empty bean
     * that acts as the add tile while fewer than three images are shown.
     */
    private List<DynamicPhotoBean> list;
    private ProcessImageUtil mImageUtil;
    private Dialog mChooseImageDialog;
    private Dialog mChooseVideoDialog;
    private Dialog mLoading;
    private RecyclerView photo_list;
    private RelativeLayout potos;
    private DynamicPhotoItemAdapter adapter;
    /**
     * Replaced by the strategy FileUploadManager returns on each commit attempt.
     */
    private UploadStrategy mUploadStrategy;
    private ImageView mVideoThumb;//本地视频封面
    private ImageView mBtnDelVideo; //本地视频删除
    private String mVideoPath; //视频的路径
    private RelativeLayout mRlVideoShow;
    private LinearLayout mBtnVideo;//本地视频
    /**
     * The exact UploadBean queued for the current video; delVideo removes this instance from
     * mUploadList, so it must be the same object that was added.
     */
    private UploadBean video;



    /**
     * The dynamicId extra is read back in main; without it uploadFile returns before doing
     * anything.
     */
    public static void forward(Context context, String dynamicId) {
        Intent intent = new Intent(context, DynamicReportActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_report;
    }

    @Override
    protected void main() {
        // Registered before any view work so onChooseLocalVideo can receive events; unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        setTitle(WordUtil.getString(R.string.report));


        mBtnVideo=findViewById(R.id.btn_video);
        mRlVideoShow = findViewById(R.id.rl_video_show);
        mVideoThumb = findViewById(R.id.video_thumb);
        mBtnDelVideo = findViewById(R.id.btn_del_video);
        mBtnVideo.setOnClickListener(this);
        mBtnDelVideo.setOnClickListener(this);
        mRlVideoShow.setOnClickListener(this);






        // May be null if the caller didn't use forward; uploadFile checks it with
        // TextUtils.isEmpty.
        mDynamicId = getIntent().getStringExtra("dynamicId");
        list = new ArrayList<>();
        tv_img_num = (TextView) findViewById(R.id.tv_img_num);
        last_img = (ImageView) findViewById(R.id.last_img);
        edit = (EditText) findViewById(R.id.edit);
        btn_del_img = (ImageView) findViewById(R.id.btn_del_img);
        commit = (TextView) findViewById(R.id.commit);
        btn_addimg = (ImageView) findViewById(R.id.btn_addimg);
        potos = (RelativeLayout) findViewById(R.id.potos);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        btn_addimg.setOnClickListener(this);
        btn_del_img.setOnClickListener(this);
        commit.setOnClickListener(this);

        // Grid of report reasons, three per row; a click on a reason reaches onReportClick through
        // the action listener.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 10, 10);
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new DynamicReportAdapter(mContext, new ArrayList<>());
        mAdapter.setActionListener(this);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }

        mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);
        // Reasons are loaded once per screen. The String[] info is joined by Arrays.toString into
        // "[a, b]" form so fastjson can parse it as one array; a non-zero code leaves the reason
        // grid empty.
        DynamicHttpUtil.getDynamicReportList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<DynamicReportBean> list = JSON.parseArray(Arrays.toString(info), DynamicReportBean.class);
                    mAdapter.setList(list);
                }
            }
        });


     photo_list = (RecyclerView) findViewById(com.CyriNix.video.R.id.photo_list);
     photo_list.setLayoutManager(new GridLayoutManager(this, 3));
     photo_list.addItemDecoration(new ItemDecoration(mContext, 0, 5, 5));
     adapter = new DynamicPhotoItemAdapter(this, 2);
        photo_list.setAdapter(adapter);
        // Any tile, photo or add tile, opens the camera/album chooser.
        adapter.setOnItemClickListener(new OnItemClickListener<DynamicPhotoBean>() {
            @Override
            public void onItemClick(DynamicPhotoBean bean, int position) {
                chooseImage();
            }
        });
        adapter.setOnRemoveClickListener(new DynamicPhotoItemAdapter.OnRemoveClickListener() {
            @Override
            public void onRemove(DynamicPhotoBean bean, int position) {
                // Removes the queued upload whose origin file is the same File object as the
                // tile's photo; the comparison is by reference, which matches because every grid
                // bean is built from an upload bean's own File.
                Iterator<UploadBean> iterator = mUploadList.iterator();
                while (iterator.hasNext()) {
                    UploadBean uploadBean = iterator.next();
                    if (bean.getPhoto() == uploadBean.getOriginFile()) {
                        iterator.remove();
                    }
                }

            }

        });
        // Created after the listeners are attached but before any of them can run, since they fire
        // only on later user actions.
        mUploadList = new ArrayList<>();

        mImageUtil=new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // A null file from the camera is ignored, so the queue and grid stay as they were.
                if (file == null) {
                    return;
                }
                UploadBean bean = new UploadBean();
                bean.setOriginFile(file);
                bean.setType(1);
                mUploadList.add(bean);
                // The grid is rebuilt from the whole queue rather than appended to. Example: two
                // photos and a video queued gives two photo tiles plus the add tile; three photos
                // gives three tiles and no add tile.
                list.clear();

                for (UploadBean uploadBean : mUploadList) {
                    if (uploadBean.getType() != 1) continue;//视频不进图片格
                    DynamicPhotoBean photoBean = new DynamicPhotoBean();
                photoBean.setPhoto(uploadBean.getOriginFile());
                list.add(photoBean);
                }
                if (list.size() < 3) {

                    list.add(new DynamicPhotoBean());
                }
                adapter.setList(list);
            }

            @Override
            public void onFailure() {

            }
        });
// A recorded video is queued, remembered in video for later deletion, replaces the video button,
// and gets its cover built; its path also feeds lookVideo.
mImageUtil.setVideosultCallback(new VideoResultCallback() {
    @Override
    public void onSuccess(File file) {
        mVideoPath=file.getAbsolutePath();
        UploadBean bean = new UploadBean();
        bean.setOriginFile(file);
        bean.setType(2);
        mUploadList.add(bean);
        video = bean;
        mBtnVideo.setVisibility(View.GONE);
        createVideoThumb();
    }

    @Override
    public void onFailure() {

    }
});

         // The grid starts with only the add tile.
         list.add(new DynamicPhotoBean());
        adapter.setList(list);
    }

    /**
     * Builds and shows the preview cover for mVideoPath. A frame is grabbed, written as a JPEG
     * into the app's pictures dir, then compressed by Luban into CommonAppConfig.VIDEO_PATH. The
     * preview becomes visible only from a Luban callback.
     */
    private void createVideoThumb() {


    //1.创建一个对象 MediaMetadataRetriever
    MediaMetadataRetriever retriever = null;
    // Stays null if the retriever throws, which is handled by the check below.
    Bitmap bitmap = null;
    try {
        //2.实例化
        retriever = new MediaMetadataRetriever();
        //3.设置视频来源（出现异常的）
        retriever.setDataSource(mVideoPath);//sdcard卡里面的视频
        //4.截取视频中的一帧
        bitmap  = retriever.getFrameAtTime(-1);
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        // The retriever is released on both the success and the exception path; a failed release
        // is only logged.
        if (retriever != null) {
            try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    // With no frame, a toast is shown and the preview stays hidden; the video entry stays in
    // mUploadList.
    if (bitmap == null) {
        ToastUtil.show(R.string.video_cover_img_failed);
        return;
    }
    String videoName = new File(mVideoPath).getName();
    // The extension is replaced by a millisecond timestamp so repeated picks of the same clip
    // don't overwrite one cover, e.g. "clip.mp4" becomes "clip_<millis>.jpg".
    videoName = videoName.substring(0, videoName.lastIndexOf('.')) + "_" + System.currentTimeMillis() + ".jpg";
        File thumbFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), videoName);

        //5.创建图片的IO
        try (FileOutputStream os = new FileOutputStream(thumbFile)) {
        // Quality 100 keeps the full frame; size reduction is left to the Luban step below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        os.flush();
    } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.show(R.string.video_cover_img_failed);
        return;
    } finally {
        // The bitmap is recycled whether or not writing succeeded, since only the file is used
        // from here on.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

        //压缩封面图片
        File thumbDir = new File(CommonAppConfig.VIDEO_PATH);
        // Luban writes into this directory, so it has to exist first.
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        // Luban leaves files at or under 8 KB uncompressed. On a compression error the preview is
        // shown without its cover, so the queued video can still be looked at or deleted.
        Luban.with(this).load(thumbFile).setFocusAlpha(false).ignoreBy(8)
            .setTargetDir(CommonAppConfig.VIDEO_PATH)
            .setRenameListener(new OnRenameListener() {
        @Override
        public String rename(String filePath) {
            // Keeps the file name and marks the compressed copy, e.g. ".../clip_123.jpg" becomes
            // "clip_123_c.jpg".
            String newName = filePath.substring(filePath.lastIndexOf("/") + 1);
            return newName.replace(".jpg", "_c.jpg");
        }
    })
            .setCompressListener(new OnCompressListener() {
        @Override
        public void onStart() {
        }
        @Override
        public void onSuccess(File compressFile) {
            // The compressed cover, not the full-quality JPEG, is what the preview shows.
            ImgLoader.display(mContext, compressFile, mVideoThumb);
            if (mRlVideoShow != null) {
                mRlVideoShow.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onError(Throwable e) {
            ToastUtil.show(R.string.video_cover_img_failed);
            if (mRlVideoShow != null) {
                mRlVideoShow.setVisibility(View.VISIBLE);
            }
        }
    }).launch();
}

    /**
     * Remembers the chosen reason; uploadFile refuses to submit while it is null and uses its name
     * as the start of the content.
     */
    @Override
    public void onReportClick(DynamicReportBean dynamicReportBean) {
        this.dynamicReportBean = dynamicReportBean;
    }

    @Override
    public void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight) {
        if (mRecyclerView != null) {
            // Lifts the reason list by the keyboard height and scrolls to the last item so it
            // stays above the keyboard; before the reasons have come there is none.
            mRecyclerView.setTranslationY(-keyboardHeight);
        }
        if (keyboardHeight > 0) {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Always reports the soft keyboard as hidden.
     */
    @Override
    public boolean isSoftInputShowed() {
        return false;
    }



    /**
     * Handles the report request's reply: the loading dialog is closed, the server message is
     * shown, and only code 0 leaves the screen.
     */
    private HttpCallback mReportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mLoading != null) {
                mLoading.dismiss();
            }
            ToastUtil.show(msg);
            if (code == 0) {
                // Goes through onBackPressed so release runs before the activity finishes.
                onBackPressed();
            }
        }
    };

    /**
     * Cancels the reason-list and report requests by tag, stops keyboard tracking and detaches the
     * reason adapter. It runs from both onBackPressed and onDestroy, and the null checks keep the
     * second run harmless.
     */
    private void release() {
        DynamicHttpUtil.cancel("Dynamic.getReport");
        DynamicHttpUtil.cancel("Dynamic.setReport");
        if (mKeyBoardHeightUtil != null) {
            mKeyBoardHeightUtil.release();
        }
        mKeyBoardHeightUtil = null;
        if (mAdapter != null) {
            mAdapter.setActionListener(null);
        }
        // With mAdapter null, onKeyBoardHeightChanged no longer scrolls.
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



    /**
     * The chooser dialog is built once and reused on later taps.
     */
    private void chooseImage() {
        if (mChooseImageDialog == null) {
            mChooseImageDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{R.string.take_photo, R.string.from_album}, true, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {

                    if (tag == R.string.take_photo) {
                        // 拍照

                      mImageUtil.getImageByCamera(false);
                    } else {
                        // 从相册
                        chooseImageByAlbum();
                    }
                }
            });
        }
        mChooseImageDialog.show();
    }

    /**
     * Opens the gallery after the storage permission prompt. Picked images are appended to the
     * queue and the grid is rebuilt from the queue.
     */
    public void chooseImageByAlbum() {
        PermissionUtil.requestWithTip((FragmentActivity) mContext, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean granted) {

                PictureSelector.create(mContext)
                        .openGallery(SelectMimeType.ofImage()) // 选择图片
                        .isDisplayCamera(false)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSandboxFileEngine(new SandboxFileEngine())// 处理沙盒文件
                        .setMaxSelectNum(3-mUploadList.size())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result != null && result.size() > 0) {
                                    for (int i = 0, size = result.size(); i < size; i++) {
                                        UploadBean bean = new UploadBean();
                                        // The sandbox copy is preferred; the real path is used
                                        // only when no sandbox path was produced.
                                        String path = result.get(i).getSandboxPath();
                                        if (TextUtils.isEmpty(path)) {
                                            path = result.get(i).getRealPath();
                                        }
                                        bean.setOriginFile(new File(path));
                                        bean.setType(1);
                                        mUploadList.add(bean);
                                    }
                                    list.clear();

                                    // Same rebuild as the camera callback: image entries only,
                                    // plus an add tile while fewer than three.
                                    for (UploadBean uploadBean : mUploadList) {
                                        if(uploadBean.getType()==1){
                                        DynamicPhotoBean photoBean = new DynamicPhotoBean();
                                        photoBean.setPhoto(uploadBean.getOriginFile());
                                        list.add(photoBean);
                                        }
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
        }, WordUtil.getString(com.CyriNix.video.R.string.permission_tip_choose_photo)
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    /**
     * After confirmation, empties the whole queue (images and video) and resets the grid and the
     * video area.
     */
    private void delAllImgs() {
        DialogUitl.showSimpleDialog3(mContext, WordUtil.getString(R.string.dynamic_del_all_tip), WordUtil.getString(R.string.delete), "", new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {

                    if (mUploadList != null) {
                        mUploadList.clear();
                    }
                    if(potos!=null&&potos.getVisibility()==View.VISIBLE){
                        potos.setVisibility(View.GONE);
                    }
                    // The grid goes back to its "add" tile and the video preview to its button.
                    list.clear();
                    list.add(new DynamicPhotoBean());
                    adapter.setList(list);
                    // Runs after mUploadList.clear, so the video entry is already gone; what
                    // remains is resetting mVideoPath and the preview.
                    delVideo();


            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_addimg) {
            // The limit is checked against the whole queue, so a queued video counts toward the
            // three.
            if (mUploadList.size() < 3) {
            chooseImage();
            } else {
                ToastUtil.show("最多三张图片");
            }
        } else if (v.getId() == R.id.btn_del_img) {
            delAllImgs();
        }
        else if (v.getId() == R.id.btn_video) {
            chooseVideo();
        }else if (v.getId() == R.id.btn_del_video) {
            // Deleting the video asks for confirmation first; the preview tap plays it instead.
            DialogUitl.showSimpleDialog3(mContext, WordUtil.getString(R.string.is_del_video), WordUtil.getString(R.string.delete), "", new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    delVideo();
                }
            });

        }
        else if (v.getId()==R.id.rl_video_show){
          lookVideo();

        }else if (v.getId() == R.id.commit) {
            uploadFile();
        }

    }

    /**
     * Runs on the main thread because it touches views. An empty path is ignored; otherwise the
     * video is queued, remembered in video and its cover built, as in the record callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLocalVideo(ChooseVideoEvent event) {
     mVideoPath = event.getVideoPath();
        if (!TextUtils.isEmpty(mVideoPath)) {
            mBtnVideo.setVisibility(View.GONE);
            video=new UploadBean();
            video.setOriginFile(new File(mVideoPath));
            video.setType(2);
            mUploadList.add(video);
            createVideoThumb();
        }
    }


    /**
     * Clears the video path, drops the remembered video entry and brings back the video button in
     * place of the preview.
     */
    public void delVideo(){
        mVideoPath="";
        // The entry is removed only if it is the same UploadBean created by the record callback or the
        // local-video event.
        if(mUploadList!=null&&mUploadList.contains(video)){
            mUploadList.remove(video);
        }
        if(mRlVideoShow!=null){
            mRlVideoShow.setVisibility(View.GONE);
            mBtnVideo.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Plays the queued video in a dialog; nothing happens once delVideo has cleared the path.
     */
    private void lookVideo(){
        if (!TextUtils.isEmpty(mVideoPath)) {
            VideoDialogFragment fragment = new VideoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", mVideoPath);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "VideoDialogFragment");
        }
    }
    /**
     * The dialog is built once; the video publish type on CommonAppConfig is set only on that
     * first build.
     */
    public void chooseVideo() {
        if (mChooseVideoDialog == null) {
            CommonAppConfig.getInstance().setVideoPublishType(1);
            mChooseVideoDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{R.string.video_record, R.string.video_local}, true, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    if (tag == R.string.video_record) {
                        // 视频录制
                        if (mImageUtil != null) {
                            mImageUtil.getVideoRecord();
                        }
                    } else {
                        // 从本地选择视频
                        selectLocalVideo();
                    }
                }
            });
        }
        mChooseVideoDialog.show();
    }
    /**
     * The chosen video comes back through onChooseLocalVideo, not through an activity result.
     */
    private void selectLocalVideo() {
        Intent intent = new Intent(mContext, LocalVideoChooseActivity.class);
        startActivity(intent);
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        // Checks run in order: a missing id returns silently, then a missing reason, empty
        // description and empty phone each show a toast and stop.
        if (TextUtils.isEmpty(mDynamicId)) {
            return;
        }
        if (dynamicReportBean == null) {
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
        // Content is the reason name plus the description, e.g. reason "Spam" and text "fake ad"
        // give "Spam fake ad".
        String content = dynamicReportBean.getName();
        if (!TextUtils.isEmpty(edit.getText().toString())) {

            content += (" " + edit.getText().toString());
        }

        // With nothing queued, the report is sent at once and no loading dialog is shown.
        if (mUploadList.size() > 0) {
            if (mLoading == null) {
                mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(R.string.video_pub_ing));
            }
            mLoading.show();
            // Copied to a local that is never reassigned so the anonymous callbacks below can
            // capture it.
            String finalContent = content;
            FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
             @Override
             public void callback(UploadStrategy result) {
                 // A null strategy means no uploader could be created; the loading dialog is
                 // closed and nothing is sent.
                 if (result == null) {
                  ToastUtil.show(WordUtil.getString(R.string.upload_type_error));
                  mLoading.dismiss();
                      return;}
                 mUploadStrategy = result;
                 mUploadStrategy.upload(mUploadList, false, new UploadCallback() {
                     @Override
                     public void onFinish(List<UploadBean> uploadList, boolean success) {
                         if (success) {
                             if (uploadList != null && uploadList.size() > 0) {
                                 StringBuilder imgBuilder = new StringBuilder();
                                 StringBuilder videoBuilder = new StringBuilder();
                                 for (int i = 0, size = uploadList.size(); i < size; i++) {
                                     UploadBean bean = uploadList.get(i);
                                     String path = bean.getRemoteFileName();
                                     if (!TextUtils.isEmpty(path)) {
                                         // Remote names containing ".mp4" go to the video list and
                                         // all others to the image list, each followed by ";".
                                         if (path.contains(".mp4")) {
                                             videoBuilder.append(path);
                                             videoBuilder.append(";");
                                         } else {
                                             imgBuilder.append(path);
                                             imgBuilder.append(";");
                                         }
                                     }
                                 }
                                 String imgPath = imgBuilder.toString();
                                 // Drops the trailing separator, e.g. "a.jpg;b.jpg;" becomes
                                 // "a.jpg;b.jpg"; an empty builder stays "".
                                 if (imgPath.length() > 1) {
                                     imgPath = imgPath.substring(0, imgPath.length() - 1);
                                 }
                                 String videoPath=videoBuilder.toString();
                                 if (videoPath.length() > 1) {
                                             videoPath = videoPath.substring(0, videoPath.length() - 1);
                                         }
                                 // The loading dialog stays up here; mReportCallback closes it
                                 // when the report request answers.
                                 commitReport(imgPath,videoPath, finalContent);
                                 Log.e("bjkj", "上传图片完成---------> " + imgPath);
                             } else {
                                 ToastUtil.show(WordUtil.getString(R.string.upload_fail));
                                 mLoading.dismiss();
                             }

                         } else {
                             ToastUtil.show(WordUtil.getString(R.string.upload_fail));
                             if(mLoading!=null) {
                                 mLoading.dismiss();
                             }

                         }
                     }
                 });
             }
         });
        } else {
            commitReport("", "",content);
        }
    }
    /**
     * Sends the report with the dynamic id, content, phone number and the ";"-joined remote image
     * and video names, which are empty when nothing was uploaded.
     */
    private void commitReport(String imgPath,String videoPath, String content) {
        DynamicHttpUtil.dynamicReport(mDynamicId, content,phone_edit.getText().toString(), imgPath,videoPath, mReportCallback);

    }
}
