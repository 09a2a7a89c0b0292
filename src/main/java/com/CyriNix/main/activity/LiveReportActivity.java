/*
 * Collects a report against the user whose id arrives in the "toUid" intent extra. The user picks
 * a reason from a server-loaded list, types a description and a phone number, and may attach
 * photos and a video. Photos and videos are queued together in mUploadList as UploadBean entries,
 * type 1 for a photo and 2 for a video, and the photo grid is rebuilt from that list after each
 * pick. On submit, the queue goes through an upload strategy from FileUploadManager, the remote
 * names are split into image and video strings, and commitReport sends them with the text to
 * MainHttpUtil.setReport.
 */
package com.CyriNix.main.activity;

import android.app.Dialog;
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
import com.CyriNix.dynamic.dialog.VideoDialogFragment;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.LiveReportAdapter;
import com.CyriNix.main.bean.LiveReportBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.video.activity.LocalVideoChooseActivity;
import com.CyriNix.video.event.ChooseVideoEvent;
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
 * Acts as its own click, reason-selection and keyboard-height listener, so the buttons and the
 * reason adapter all route back into the methods of this class.
 */
public class LiveReportActivity extends AbsActivity implements LiveReportAdapter.ItemOnClickListener, KeyBoardHeightChangeListener, View.OnClickListener {
    private EditText edit;
    private ImageView btn_addimg,btn_del_img;
    private RelativeLayout potos;
    private TextView commit,tv_img_num;
    private ImageView last_img;
    private EditText phone_edit;

    private RecyclerView mRecyclerView;
    private LiveReportAdapter mAdapter;
    private KeyBoardHeightUtil mKeyBoardHeightUtil;
    private String mToUid;
    private LiveReportBean liveReportBean;
    /**
     * Shared by both submit paths through commitReport. It dismisses the loading dialog if one
     * exists and shows the server message. Only code 0 calls onBackPressed, which runs release and
     * closes the screen; any other code leaves the form filled so the user can try again.
     */
    private HttpCallback mReportCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (mLoading != null) {
                mLoading.dismiss();
            }
            ToastUtil.show(msg);
            if (code == 0) {
                onBackPressed();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_report;
    }

    private LinearLayout mBtnVideo;//添加视频的按钮
    private RelativeLayout mRlVideoShow;//选择后显示视频的父布局
    private ImageView mVideoThumb;//视频缩略图
    private ImageView mBtnDelVideo;//删除已选择的视频
    //视频上传
    private Dialog mChooseVideoDialog;
    /**
     * Absolute path of the chosen video. delVideo sets it to empty, and lookVideo then treats the
     * report as having no video.
     */
    private String mVideoPath;
    /**
     * The queued video entry, kept so delVideo can remove exactly that object from mUploadList
     * without touching the photos.
     */
    private UploadBean video;
    private RecyclerView photo_list;
    private DynamicPhotoItemAdapter adapter;
    /**
     * Backing list of the photo grid, rebuilt from mUploadList. It holds one bean per queued
     * photo, followed by an empty bean that acts as the add cell whenever there are fewer than
     * three cells.
     */
    private List<DynamicPhotoBean> list;
    @Override
    protected void main() {
        // Must happen before any video pick, because a local video chosen in
        // LocalVideoChooseActivity arrives here as a ChooseVideoEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);//EventBus 注册
        setTitle(WordUtil.getString(com.dynamic.R.string.report));
        mBtnVideo = findViewById(com.dynamic.R.id.btn_video);
        mRlVideoShow = findViewById(com.dynamic.R.id.rl_video_show);
        mVideoThumb = findViewById(com.dynamic.R.id.video_thumb);
        mBtnDelVideo = findViewById(com.dynamic.R.id.btn_del_video);

        mBtnVideo.setOnClickListener(this);
        mBtnDelVideo.setOnClickListener(this);
        mRlVideoShow.setOnClickListener(this);


        // When this extra is missing, uploadFile returns without any message, so the report cannot
        // be sent.
        mToUid = getIntent().getStringExtra("toUid");
        list = new ArrayList<>();
        tv_img_num = findViewById(com.dynamic.R.id.tv_img_num);
        last_img = findViewById(com.dynamic.R.id.last_img);
        edit = findViewById(com.dynamic.R.id.edit);

        btn_del_img = findViewById(com.dynamic.R.id.btn_del_img);
        btn_del_img.setOnClickListener(this);
        commit = findViewById(com.dynamic.R.id.commit);
        commit.setOnClickListener(this);
        btn_addimg = findViewById(com.dynamic.R.id.btn_addimg);
        potos = findViewById(com.dynamic.R.id.potos);
        phone_edit = findViewById(com.dynamic.R.id.phone_edit);
        btn_addimg.setOnClickListener(this);
        mRecyclerView = findViewById(com.dynamic.R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Reasons are laid out three per row. The adapter starts empty and is filled only when
        // getLiveReportList answers.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 10, 10);
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new LiveReportAdapter(mContext, new ArrayList<>());
        // A tap on a reason calls onReportClick, which stores it as the selected reason.
        mAdapter.setActionListener(this);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
        // Watches the height of the content view so onKeyBoardHeightChanged can lift the reason
        // grid above the soft keyboard.
        mKeyBoardHeightUtil = new KeyBoardHeightUtil(mContext, findViewById(android.R.id.content), this);

        // The server returns each reason as a JSON string in info. Arrays.toString joins them into
        // bracketed array text, e.g. two entries give "[{...}, {...}]", which fastjson parses into
        // beans. A non-zero code leaves the reason grid empty.
        MainHttpUtil.getLiveReportList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<LiveReportBean> list = JSON.parseArray(Arrays.toString(info), LiveReportBean.class);
                    mAdapter.setList(list);
                }
            }
        });


        photo_list = findViewById(com.CyriNix.video.R.id.photo_list);
        //照片网格布局，每行三张
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photo_list.setLayoutManager(gridLayoutManager);
        ItemDecoration photoItemDecoration = new ItemDecoration(mContext,0, 5, 5);

        photo_list.addItemDecoration(photoItemDecoration);

        //实例化照片图片适配器
        adapter = new DynamicPhotoItemAdapter(LiveReportActivity.this, 2);
        photo_list.setAdapter(adapter);
        // A tap on any grid cell, photo or add cell, opens the camera/album chooser.
        adapter.setOnItemClickListener(new OnItemClickListener<DynamicPhotoBean>() {
            @Override
            public void onItemClick(DynamicPhotoBean bean, int position) {
                chooseImage();
            }
        });
        // Compares by reference, so it removes only an upload entry whose origin File is the same
        // object that the grid cell was built from. The grid itself is not rebuilt here.
        adapter.setOnRemoveClickListener(new DynamicPhotoItemAdapter.OnRemoveClickListener() {
            @Override
            public void onRemove(DynamicPhotoBean bean, int position) {
                Iterator<UploadBean> iterator = mUploadList.iterator();
                while(iterator.hasNext()){
                    UploadBean u = iterator.next();
                    if(bean.getPhoto() == u.getOriginFile()){
                        iterator.remove();
                    }
                }


            }
        });

        //上传图片
        mUploadList = new ArrayList<>();//上传文件集合
        // ProcessImageUtil supplies both camera photos and recorded videos. Its two callbacks
        // below append to mUploadList, so that list must exist before either can fire.
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // A null file means no photo was produced, so nothing is queued and the grid stays
                // as it is.
                if (file == null) {
                    return;
                }

                UploadBean u = new UploadBean();
                u.setOriginFile(file);
                // Type 1 marks a photo. The grid rebuilds and the album picker filter on this
                // value.
                u.setType(1);
                mUploadList.add(u);//添加到集合中
                // The grid is rebuilt from mUploadList after every pick, so it shows the photos (not
                // the video) in upload order. An empty bean is appended as the add cell only while there are
                // fewer than three items. Two photos give three cells (two photos plus the add
                // cell), and three photos give three cells with no add cell.
                list.clear();
                for (UploadBean uploadBean : mUploadList) {
                    if (uploadBean.getType() != 1) continue;//视频不进图片格
                    DynamicPhotoBean dynamicPhotoBean = new DynamicPhotoBean();
                    dynamicPhotoBean.setPhoto(uploadBean.getOriginFile());
                    list.add(dynamicPhotoBean);
                }
                if(list.size() < 3){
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
                // Handles a camera-recorded video. It is queued as type 2 and remembered in video
                // so delVideo can remove it, the add-video button is hidden, and the preview cover
                // is built from mVideoPath.
                mVideoPath = file.getAbsolutePath();
                UploadBean u = new UploadBean();
                u.setOriginFile(file);
                u.setType(2);
                mUploadList.add(u);//添加到集合中
                video = u;
                mBtnVideo.setVisibility(View.GONE);
                createVideoThumb();
            }

            @Override
            public void onFailure() {
            }
        });
        // The grid starts with only the empty add cell, so the first tap opens the chooser.
        list.add(new DynamicPhotoBean());
        adapter.setList(list);

    }




    /**
     * 获取视频封面
     */
    private void createVideoThumb() {


        // getFrameAtTime with a negative time lets the retriever choose a representative frame. If
        // the read fails, bitmap stays null and the method stops with a toast before anything is
        // written.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mVideoPath);
            bitmap = retriever.getFrameAtTime(-1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retriever != null) {
                // Released in finally so the retriever is freed whether or not the frame was read.
                try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
        if (bitmap == null) {
            ToastUtil.show(com.dynamic.R.string.video_cover_img_failed);
            return;
        }
        //保存到本地
        String videoName = new File(mVideoPath).getName();//保存到目录后缀.jpg
        // Builds the cover name from the video name without its extension plus the current time.
        // For example, clip.mp4 becomes clip_<millis>.jpg, so picking the same video again does
        // not overwrite the earlier cover.
        videoName = videoName.substring(0, videoName.lastIndexOf(".")) + "_" + System.currentTimeMillis() + ".jpg";

        // The full-quality JPEG is written to the app-specific pictures directory and then
        // compressed below.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), videoName);

        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(com.dynamic.R.string.video_cover_img_failed);
            return;
        } finally {
            if (bitmap != null) {
                // Recycled in finally on both the success and failure paths, since only the
                // written file is used after this point.
                bitmap.recycle();
            }
        }
        // Luban writes into CommonAppConfig.VIDEO_PATH, so the directory is created first if it is
        // missing.
        File targetFile = new File(CommonAppConfig.VIDEO_PATH);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        // Luban compresses the cover in the background. ignoreBy(8) leaves files under 8 KB
        // uncompressed. The rename listener keeps the base name and adds _c, so /x/clip_123.jpg is
        // written as clip_123_c.jpg in the target directory.
        Luban.with(this)
                .load(file)
                .setFocusAlpha(false)
                .ignoreBy(8)
                .setTargetDir(CommonAppConfig.VIDEO_PATH)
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
                        // The preview becomes visible with the compressed cover. On error it is
                        // shown without one, so the queued video can still be deleted.
                        ImgLoader.display(mContext, file, mVideoThumb);
                        if (mRlVideoShow != null) {
                            mRlVideoShow.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(com.dynamic.R.string.video_cover_img_failed);
                        if (mRlVideoShow != null) {
                            mRlVideoShow.setVisibility(View.VISIBLE);
                        }
                    }
                }).launch();
    }

    @Override
    public void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight) {
        // Shifts the reason grid up by the keyboard height, and a height of 0 moves it back. While
        // the keyboard is open, the grid also scrolls to the last reason so that reason stays
        // visible.
        if (mRecyclerView != null) {
            mRecyclerView.setTranslationY(-keyboardHeight);
        }
        if (keyboardHeight > 0) {
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public boolean isSoftInputShowed() {
        // Answers false unconditionally to the keyboard height util.
        return false;
    }

    /**
     * Called from both onBackPressed and onDestroy. It cancels the two tagged requests, stops
     * keyboard tracking and detaches the reason adapter. Nulling the fields lets the second call
     * skip the parts already released.
     */
    private void release() {
        MainHttpUtil.cancel("getLiveReportList");
        MainHttpUtil.cancel("setReport");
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
        EventBus.getDefault().unregister(this);//eventBus解除注册
        super.onDestroy();
    }







    @Override
    public void onReportClick(LiveReportBean liveReportBean) {
            // Only remembers the last tapped reason. uploadFile refuses to send while this is null
            // and puts the reason's name at the start of the content.
            this.liveReportBean =liveReportBean;
    }






    private ProcessImageUtil mImageUtil;// 上传的图片与视频
    private Dialog mChooseImageDialog;



    private void chooseImage() {
        // The dialog is built once and reused. tag is the string resource id of the chosen row, so
        // any row other than take_photo opens the album.
        if (mChooseImageDialog == null) {
            mChooseImageDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{com.dynamic.R.string.take_photo, com.dynamic.R.string.from_album}, true, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    if (tag == com.dynamic.R.string.take_photo) {
                        mImageUtil.getImageByCamera(false);
                    } else {
                        chooseImageByAlbum();
                    }
                }
            });
        }
        mChooseImageDialog.show();
    }
    /**
     * 相册中获取照片
     */
    public void chooseImageByAlbum() {
        // After the storage permissions are requested, the picker opens for images only. Its limit
        // is three minus every queued entry, video included; for example, with one photo and one
        // video queued, only one more image can be chosen.
        PermissionUtil.requestWithTip(
                (FragmentActivity) mContext,
                new CommonCallback<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        PictureSelector.create(mContext)
                                .openGallery(SelectMimeType.ofImage())
                                .isDisplayCamera(false)//相册列表是否显示拍摄按钮
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setSandboxFileEngine(new SandboxFileEngine())
                                .setMaxSelectNum(3-mUploadList.size())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> files) {
                                        if (files != null && files.size() > 0) {
                                            for (int i = 0, len = files.size(); i < len; i++) {
                                                UploadBean u = new UploadBean();
                                                // Prefers the sandbox copy produced by
                                                // SandboxFileEngine and falls back to the real path
                                                // when no sandbox path exists.
                                                String path = files.get(i).getSandboxPath();
                                                if (TextUtils.isEmpty(path)) {
                                                    path = files.get(i).getRealPath();
                                                }
                                                u.setOriginFile(new File(path));
                                                u.setType(1);
                                                mUploadList.add(u);//添加到集合中
                                            }
                                            // Rebuilds the grid the same way the camera callback
                                            // does: photos only, plus the add cell while there are
                                            // fewer than three.
                                            list.clear();
                                            for (UploadBean uploadBean : mUploadList) {
                                                if (uploadBean.getType() == 1) {
                                                    DynamicPhotoBean dynamicPhotoBean = new DynamicPhotoBean();
                                                    dynamicPhotoBean.setPhoto(uploadBean.getOriginFile());
                                                    list.add(dynamicPhotoBean);
                                                }
                                            }
                                            if(list.size() < 3){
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
                },
                WordUtil.getString(com.CyriNix.video.R.string.permission_tip_choose_photo),
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Every file queued for upload, photos and video mixed in pick order. uploadFile sends the
     * whole list, and onClick and the album picker compare its size with three.
     */
    private List<UploadBean> mUploadList;
    /**
     * Set when createUploadImpl supplies a strategy in uploadFile, and kept while that upload
     * runs.
     */
    private UploadStrategy mUploadStrategy;//上传的策略

    private void delAllImgs(){
        DialogUitl.showSimpleDialog3(mContext,
                WordUtil.getString(com.dynamic.R.string.dynamic_del_all_tip), WordUtil.getString(com.dynamic.R.string.delete),"",
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // This clears every upload entry, including any chosen video, not only the
                        // photos, so the grid goes back to its add cell and the video to its button.
                        if (mUploadList != null) {
                            mUploadList.clear();
                        }
                        // The potos container is hidden only if it was showing.
                        if (potos != null && potos.getVisibility() == View.VISIBLE) {
                            potos.setVisibility(View.GONE);
                        }
                        list.clear();
                        // After clearing, the grid again holds only the empty add cell.
                        list.add(new DynamicPhotoBean());
                        adapter.setList(list);
                        delVideo();
                    }
                });
    }



    @Override
    public void onClick(View v) {
        if(v.getId() == com.dynamic.R.id.btn_addimg){
            // Counts all queued entries against the limit, video included, so one video and two
            // photos also block this button.
            if(mUploadList.size()<3){
                chooseImage();
            }else {
                ToastUtil.show("最多三张图片");
            }

        }else if(v.getId() == R.id.btn_del_img){
            delAllImgs();
        }else if(v.getId() == R.id.btn_video){
            chooseVideo();
        }else if(v.getId() == R.id.btn_del_video){
            //删除选择的视频
            DialogUitl.showSimpleDialog3(mContext,
                    WordUtil.getString(com.dynamic.R.string.is_del_video), WordUtil.getString(com.dynamic.R.string.delete),"",
                    new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            delVideo();
                        }
                    });
        }else if(v.getId() == R.id.rl_video_show){
            //查看视频
            lookVideo();
        }else if(v.getId() == R.id.commit){
            uploadFile();
        }
    }

    /**
     * 用于接受EventBus发来的通知
     *
     * @param e 包含数据的类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLocalVideo(ChooseVideoEvent e) {
        // Runs on the main thread with the video picked in LocalVideoChooseActivity. An empty path
        // is ignored; otherwise the video is queued as type 2 like a recorded one, and its cover
        // is built.
        mVideoPath = e.getVideoPath();
        if (!TextUtils.isEmpty(mVideoPath)) {
            mBtnVideo.setVisibility(View.GONE);
            //上传本地视频
            video = new UploadBean();
            video.setOriginFile(new File(mVideoPath));
            video.setType(2);
            mUploadList.add(video);
            createVideoThumb();
        }

    }

    public void delVideo(){
        // Clearing the path makes lookVideo do nothing until another video is chosen.
        mVideoPath = "";//删除视频路径目录
        //这里的集合，应该删除指定的东西

        if (mUploadList != null && mUploadList.contains(video)) {
            mUploadList.remove(video);
        }
        if (mRlVideoShow != null) {
            mRlVideoShow.setVisibility(View.GONE);
            mBtnVideo.setVisibility(View.VISIBLE);
        }
    }

    private void lookVideo(){
        // Opens VideoDialogFragment with the path in its "videoPath" argument. Nothing happens
        // when no video is set.
        if (!TextUtils.isEmpty(mVideoPath)) {
            //显示视频详情的弹窗
            VideoDialogFragment fragment = new VideoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("videoPath", mVideoPath);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "VideoDialogFragment");
        }

    }
    /**
     * 选择视频
     */
    public void chooseVideo() {
        if (mChooseVideoDialog == null) {
            // Set only when the dialog is first built, not on each later show.
            CommonAppConfig.getInstance().setVideoPublishType(1);
            mChooseVideoDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{
                    R.string.video_record,
                    R.string.video_local

            }, true, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {

                    if (tag == com.dynamic.R.string.video_record) {
                        if (mImageUtil != null) {
                            mImageUtil.getVideoRecord();
                        }
                    } else {
                        // Any row other than recording opens LocalVideoChooseActivity. That pick
                        // comes back through onChooseLocalVideo.
                        selectLocalVideo();
                    }
                }
            });
        }
        mChooseVideoDialog.show();
    }
    /**
     * 从本地选择短视频
     */
    private void selectLocalVideo() {
        Intent intent = new Intent(mContext, LocalVideoChooseActivity.class);
        startActivity(intent);
    }
    private void uploadFile(){
        //先拼接需要上传的文件
        if(TextUtils.isEmpty(mToUid)){return;}
        if(liveReportBean == null){
            ToastUtil.show(R.string.video_report_tip_3);
            return;
        }
        if(TextUtils.isEmpty(edit.getText().toString())){
            ToastUtil.show("请输入举报内容");
            return;
        }
        if(TextUtils.isEmpty(phone_edit.getText().toString())){
            ToastUtil.show("请输入手机号");
            return;
        }
        // The content is the reason name, a space and the description; for example, reason "Spam"
        // and text "fake ads" give "Spam fake ads".
        String content = liveReportBean.getName();
        if(!TextUtils.isEmpty(edit.getText().toString())){
            content = content + " " + edit.getText().toString();
        }
        // With files queued, the method shows the loading dialog, uploads the files and then
        // commits. With none queued, it commits straight away with empty image and video strings.
        if(mUploadList.size() > 0){
            if(mLoading == null){
                mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(com.dynamic.R.string.video_pub_ing));
            }
            mLoading.show();
            String finalContent = content;
            FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
                @Override
                public void callback(UploadStrategy strategy) {
                    // A null strategy means no upload method is available, so the dialog is closed
                    // and nothing is sent.
                    if (strategy == null) {
                        ToastUtil.show(WordUtil.getString(com.dynamic.R.string.upload_type_error));
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                        return;
                    }
                    mUploadStrategy = strategy;
                    // The whole queue is uploaded in one call, and onFinish receives the list with
                    // remote names filled in.
                    mUploadStrategy.upload(mUploadList, false, new UploadCallback() {
                        @Override
                        public void onFinish(List<UploadBean> uploadList, boolean success) {
                            if (success) {
                                if (uploadList != null && uploadList.size() > 0) {
                                    StringBuilder sb = new StringBuilder();
                                    StringBuilder sb2 = new StringBuilder();
                                    // Remote names containing ".mp4" go to the video string and
                                    // all others to the image string, each followed by a
                                    // semicolon; empty names are skipped. For example, a.jpg,
                                    // b.jpg and v.mp4 give "a.jpg;b.jpg;" and "v.mp4;".
                                    for (int i = 0, len = uploadList.size(); i < len; i++) {
                                        UploadBean b = uploadList.get(i);
                                       String remoteFileName = b.getRemoteFileName();
                                       if(!TextUtils.isEmpty(remoteFileName)){
                                           if(remoteFileName.contains(".mp4")){
                                               sb2.append(remoteFileName);
                                               sb2.append(";");
                                           }else {
                                               sb.append(remoteFileName);
                                               sb.append(";");
                                           }
                                       }
                                    }
                                    String imgs = sb.toString();
                                    // Drops the trailing semicolon, so "a.jpg;b.jpg;" becomes
                                    // "a.jpg;b.jpg". An empty string is left empty.
                                    if (imgs.length() > 1) {
                                        imgs = imgs.substring(0, imgs.length() - 1);

                                    }
                                    String videos = sb2.toString();
                                    if (videos.length() > 1) {
                                        videos = videos.substring(0, videos.length() - 1);
                                    }
                                    // The loading dialog stays up here and is dismissed by
                                    // mReportCallback when the server answers.
                                    commitReport(imgs,videos,finalContent);
                                    Log.e("bjkj","上传图片完成---------> "+ imgs);
                                } else {
                                    ToastUtil.show(WordUtil.getString(com.dynamic.R.string.upload_fail));
                                    mLoading.dismiss();
                                }
                            }else {
                                ToastUtil.show(WordUtil.getString(com.dynamic.R.string.upload_fail));
                                if(mLoading!=null){
                                    mLoading.dismiss();
                                }
                            }
                        }
                    });
                }
            });


        }else {
            commitReport("","",content);
        }



    }
    private void commitReport(String imgs,String videos,String content){
        // Sends the target id, the combined content, the phone number and the semicolon-separated
        // names. mReportCallback handles the answer for both the upload path and the no-upload
        // path.
        MainHttpUtil.setReport(mToUid,content,phone_edit.getText().toString(), imgs,videos, mReportCallback);
    }
    /**
     * Created on first use by uploadFile and reused after that. mReportCallback and the upload
     * failure paths dismiss it.
     */
    private Dialog mLoading;
}
