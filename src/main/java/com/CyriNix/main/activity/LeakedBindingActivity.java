/*
 * Collects an ID to bind, an optional remark, photos and at most one video, then uploads any
 * queued media and posts the bind request. Every picked photo or video becomes an UploadBean in
 * mUploadList, which is the single queue sent on submit. The photo grid's list is rebuilt from the
 * type-1 entries each time images are added, with one blank entry appended while fewer than nine
 * photos show. Images arrive from the camera callback, the album picker or an ImgEvent posted on
 * EventBus, and the video comes from a separate picker. On commit, uploadFile hands the queue to
 * an upload strategy, joins the returned remote names into an image string and a video string, and
 * passes them to doSubmit.
 */
package com.CyriNix.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.adapter.DynamicPhotoItemAdapter;
import com.CyriNix.common.bean.DynamicPhotoBean;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.interfaces.ImageResultCallback;
import com.CyriNix.common.upload.FileUploadManager;
import com.CyriNix.common.upload.UploadBean;
import com.CyriNix.common.upload.UploadCallback;
import com.CyriNix.common.upload.UploadStrategy;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.GlideEngine;
import com.CyriNix.common.utils.L;
import com.CyriNix.common.utils.PermissionUtil;
import com.CyriNix.common.utils.ProcessImageUtil;
import com.CyriNix.common.utils.SandboxFileEngine;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.dynamic.event.ImgEvent;
import com.CyriNix.main.R;
import com.CyriNix.main.http.MainHttpUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定邀请人
 */
public class LeakedBindingActivity extends AbsActivity {

    private DynamicPhotoItemAdapter adapter;
    private RecyclerView photoList;
    private EditText etBindUid;
    private EditText etRemark;
    private Dialog mChooseImageDialog;
    private ProcessImageUtil mImageUtil;
    /**
     * Grid data only. It is cleared and rebuilt from mUploadList on each image addition, so
     * changes made here alone are lost at the next rebuild.
     */
    private List<DynamicPhotoBean> list;
    /**
     * Kept so the delete button can find and remove this exact entry from mUploadList. Type 2
     * marks it as the video.
     */
    private UploadBean mUploadVideoBean;
    private LinearLayout mBtnVideo;
    private ImageView mIvVideoThumb;
    private ImageView mBtnDeleteVideo;
    private RelativeLayout mRlVideoShow;

    /**
     * The single upload queue, holding images (type 1) and the video (type 2) in the order they
     * were picked. uploadFile sends it whole, and its size also limits how many images the album
     * picker allows.
     */
    private List<UploadBean> mUploadList;

    /**
     * Created lazily on the first valid commit and then reused. The upload and submit paths
     * dismiss it on success and on failure.
     */
    private Dialog mLoading;
    private UploadStrategy mUploadStrategy;

    public static void forward(Context context) {
        Intent intent = new Intent(context,LeakedBindingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leaked_binding;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.invite_friends_bind));
        TextView textView = findViewById(R.id.btn_right);
        textView.setText("绑定记录");
        textView.setTextColor(mContext.getResources().getColor(R.color.font_333));
        textView.setOnClickListener((v)->{
            startActivity(new Intent(this,BindHistoryActivity.class));
        });
        etBindUid = findViewById(R.id.et_bind_uid);
        etRemark = findViewById(R.id.et_remark);
        mBtnVideo = findViewById(R.id.btn_video);
        mBtnVideo.setOnClickListener((v)->{
            chooseVideoByAlbum();
        });
        mRlVideoShow = findViewById(R.id.rl_video_show);
        mIvVideoThumb = findViewById(R.id.video_thumb);
        mBtnDeleteVideo = findViewById(R.id.btn_del_video);
        // Does nothing unless the video entry is queued. Otherwise it drops that entry and swaps
        // the thumbnail back for the pick button, so a new video can be chosen.
        mBtnDeleteVideo.setOnClickListener(view -> {
            if(mUploadList.contains(mUploadVideoBean)){
                mUploadList.remove(mUploadVideoBean);
                mRlVideoShow.setVisibility(View.GONE);
                mBtnVideo.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener((v)->{
            commit();
        });
        photoList = findViewById(R.id.photo_list);
        GridLayoutManager manager = new GridLayoutManager(this,3);
        photoList.setLayoutManager(manager);
        ItemDecoration decoration = new ItemDecoration(mContext,0,5,5);
        photoList.addItemDecoration(decoration);
        adapter = new DynamicPhotoItemAdapter(this,2);
        photoList.setAdapter(adapter);
        adapter.setOnItemClickListener((bean, position) -> {
            chooseImage();
        });
        // Removes every queued upload whose file is the same object as the removed cell's photo,
        // compared by reference rather than by path. The iterator's remove allows deletion during
        // the loop without a ConcurrentModificationException.
        adapter.setOnRemoveClickListener((bean, position) -> {
            Iterator<UploadBean> iterator;
            UploadBean uploadBean;
            for (iterator = mUploadList.iterator(); iterator.hasNext(); ) {
                uploadBean = iterator.next();
                if (bean.getPhoto() == uploadBean.getOriginFile()) {
                    iterator.remove();
                }
            }
        });
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(
                new ImageResultCallback() {
                    @Override
                    public void beforeCamera() {
                    }

                    // A null file is ignored. Otherwise the photo is queued as type 1 and the grid
                    // is rebuilt from the queue. For example, with two images and a video already
                    // queued, the grid gets three photo cells plus one blank one.
                    @Override
                    public void onSuccess(File file) {
                        if (file == null) {
                            return;
                        }
                        UploadBean bean = new UploadBean();
                        bean.setOriginFile(file);
                        bean.setType(1);
                        mUploadList.add(bean);
                        list.clear();
                        for(UploadBean uploadBean:mUploadList){
                            if(uploadBean.getType() != 1) continue;//视频不进图片格
                            DynamicPhotoBean photoBean = new DynamicPhotoBean();
                            photoBean.setPhoto(uploadBean.getOriginFile());
                            list.add(photoBean);
                        }
                        // A blank entry is added only while fewer than nine photos are shown. With
                        // nine photos, the grid holds exactly those nine.
                        if(list.size()<9){
                            list.add(new DynamicPhotoBean());
                        }
                        if(list.contains(mUploadVideoBean)){
                            list.remove(mUploadVideoBean);
                        }
                        adapter.setList(list);
                    }

                    @Override
                    public void onFailure() {

                    }
                }
        );
        // The lists are created here, after the callbacks that use them are registered. Those
        // callbacks only run on later user actions, so the lists are set by then. The first blank
        // entry gives the empty grid a cell to tap.
        list = new ArrayList<>();
        mUploadList = new ArrayList<>();
        list.add(new DynamicPhotoBean());
        adapter.setList(list);
        // Registration lets onSelectImg receive ImgEvent posts, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * An empty ID only shows a toast. Otherwise the loading dialog is shown and any queued media
     * is uploaded first, with doSubmit then called from the upload callback. With nothing queued,
     * the request is sent at once with null image and video strings.
     */
    private void commit(){
        if(TextUtils.isEmpty(etBindUid.getText().toString())){
            ToastUtil.show("请输入对方ID");
        }else{
            if(mLoading == null){
                mLoading = DialogUitl.loadingDialog(mContext, WordUtil.getString(com.dynamic.R.string.video_pub_ing));
            }
            mLoading.show();
            if(!mUploadList.isEmpty()){
                uploadFile();
            }else{
                doSubmit(null,null);
            }
        }
    }

    /**
     * Sends the ID, the media strings and the remark. The reply message is always toasted, and the
     * screen closes only when code is 0. onFinish dismisses the loading dialog whatever the
     * outcome.
     */
    private void doSubmit(String images,String videos){
        MainHttpUtil.AgentBind(etBindUid.getText().toString(),images,videos,
                etRemark.getText().toString(),new HttpCallback(){
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.show(msg);
                        if(code==0){
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(mLoading != null){
                            mLoading.dismiss();
                        }
                    }
                });
    }

    /**
     * 选择图片
     */
    private void chooseImage() {
        // The dialog is built once and reused. Its tag is the string resource id of the chosen
        // entry, so anything other than take_photo falls through to the album.
        if (mChooseImageDialog == null) {
            mChooseImageDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{com.dynamic.R.string.take_photo, com.dynamic.R.string.from_album}, true, (text, tag) -> {
                if (tag == com.dynamic.R.string.take_photo) {
                    mImageUtil.getImageByCamera(false);
                } else {
                    chooseImageByAlbum();
                }
            });
        }
        mChooseImageDialog.show();
    }

    public void chooseImageByAlbum() {
        PermissionUtil.requestWithTip((FragmentActivity) mContext, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean ret) {
                // The selection cap is 4 minus the number of queued uploads, counting the video.
                // For example, two images and one video leave room for one more pick.
                PictureSelector.create(mContext)
                        .openGallery(SelectMimeType.ofImage())
                        .isDisplayCamera(false)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSandboxFileEngine(new SandboxFileEngine())
                        .setMaxSelectNum(4-mUploadList.size())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // An empty or null result leaves both the queue and the grid
                                // untouched.
                                if(result != null && result.size()>0){
                                    for(int i =0;i<result.size();i++){
                                        UploadBean bean = new UploadBean();
                                        // Prefers the sandbox copy's path and falls back to the
                                        // real path when that is empty.
                                        String path = result.get(i).getSandboxPath();
                                        if(TextUtils.isEmpty(path)){
                                            path = result.get(i).getRealPath();
                                        }
                                        bean.setOriginFile(new File(path));
                                        bean.setType(1);
                                        mUploadList.add(bean);
                                    }
                                    // Rebuilds the grid as the camera callback does: photos come
                                    // from the type-1 queue entries, plus a blank entry while
                                    // fewer than nine are shown.
                                    list.clear();
                                    for(UploadBean uploadBean:mUploadList){
                                        if(uploadBean.getType() == 1){
                                            DynamicPhotoBean photoBean = new DynamicPhotoBean();
                                            photoBean.setPhoto(uploadBean.getOriginFile());
                                            list.add(photoBean);
                                        }
                                    }
                                    if(list.size()<9){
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
        }, WordUtil.getString(com.dynamic.R.string.permission_tip_choose_photo), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    public void chooseVideoByAlbum() {
        PermissionUtil.requestWithTip((FragmentActivity) mContext, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean ret) {
                // Only one video can be picked. The pick button is hidden afterwards, until the
                // delete button brings it back.
                PictureSelector.create(mContext)
                        .openGallery(SelectMimeType.ofVideo())
                        .isDisplayCamera(false)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSandboxFileEngine(new SandboxFileEngine())
                        .setMaxSelectNum(1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result != null && result.size() > 0) {
                                    LocalMedia video_media = result.get(0);
                                    String path = video_media.getSandboxPath();
                                    if (TextUtils.isEmpty(path)) {
                                        path = video_media.getRealPath();
                                    }
                                    // The thumbnail is shown and the pick button hidden only when
                                    // the mime type starts with "video". The entry is queued as
                                    // type 2 in either case.
                                    if (video_media.getMimeType().startsWith("video")) {
                                        String imgPath = createVideoThumb(path);
                                        ImgLoader.display(mContext,imgPath,mIvVideoThumb);
                                        mBtnVideo.setVisibility(View.GONE);
                                        mRlVideoShow.setVisibility(View.VISIBLE);
                                    }
                                    mUploadVideoBean = new UploadBean();
                                    mUploadVideoBean.setType(2);
                                    mUploadVideoBean.setOriginFile(new File(path));
                                    mUploadList.add(mUploadVideoBean);

                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });


            }
        }, WordUtil.getString(com.dynamic.R.string.permission_tip_choose_video), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void uploadFile() {
        // Obtains an upload strategy through a callback, and a null strategy ends the commit with
        // a toast. The whole queue is uploaded, and onFinish reads each returned bean's remote
        // name.
        FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy impl) {
                if (impl == null) {
                    ToastUtil.show(WordUtil.getString(com.dynamic.R.string.upload_type_error));
                    mLoading.dismiss();
                    return;
                }
                mUploadStrategy = impl;
                mUploadStrategy.upload(mUploadList, false,  new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> list, boolean success) {
                        if(success){
                            // A successful upload that returns no beans is handled like a failure:
                            // the dialog is dismissed and a failure toast is shown.
                            if (list != null && list.size() > 0) {
                                StringBuilder thumbs = new StringBuilder();
                                StringBuilder videos = new StringBuilder();
                                int len = list.size();
                                for (int i = 0; i < len; i++) {
                                    UploadBean bean = list.get(i);
                                    String remoteFileName = bean.getRemoteFileName();
                                    // Beans without a remote name are skipped, so they appear in
                                    // neither string.
                                    if(!TextUtils.isEmpty(remoteFileName)){
                                        // Any remote name containing "mp4" goes into the video
                                        // string, with no separator between entries.
                                        if(remoteFileName.contains("mp4")){
                                            videos.append(remoteFileName);
                                        }else{
                                            thumbs.append(remoteFileName);
                                            thumbs.append(";");
                                        }
                                    }
                                }
                                String strThumb = thumbs.toString();
                                // Trims the trailing separator, so "a.jpg;b.jpg;" becomes
                                // "a.jpg;b.jpg". With no image it stays "".
                                if (strThumb.length() > 1) {
                                    strThumb = strThumb.substring(0, strThumb.length() - 1);
                                }
                                String strVideo = videos.toString();
                                // Example: remote names a.jpg, b.jpg and c.mp4 give strThumb
                                // "a.jpg;b.jpg" and strVideo "c.mp4". The loading dialog stays
                                // open until doSubmit's onFinish closes it.
                                doSubmit(strThumb,strVideo);
                                L.e("上传图片完成---------> " + strThumb);
                            } else {
                                mLoading.dismiss();
                                ToastUtil.show(WordUtil.getString(com.dynamic.R.string.upload_fail));
                            }
                        }else{
                            if(mLoading != null){
                                mLoading.dismiss();
                            }
                            ToastUtil.show(WordUtil.getString(com.dynamic.R.string.upload_fail));
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread, so it can touch the lists and the adapter directly. Null or empty
     * event lists are ignored. Otherwise the beans are appended after the existing entries and the
     * grid is rebuilt. All event beans are queued, but only type-1 ones appear in the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImg(ImgEvent event){
        if(event.getImgBeanList()==null){
            return;
        }
        if(event.getImgBeanList().size()==0) return;
        mUploadList.addAll(mUploadList.size(),event.getImgBeanList());
        list.clear();
        for(UploadBean uploadBean:mUploadList){
            if(uploadBean.getType() != 1) continue;//视频不进图片格
            DynamicPhotoBean photoBean = new DynamicPhotoBean();
            photoBean.setPhoto(uploadBean.getOriginFile());
            list.add(photoBean);
        }
        if(list.size()<9){
            list.add(new DynamicPhotoBean());
        }
        adapter.setList(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ImgEvent delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads a frame with MediaMetadataRetriever and releases the retriever in finally, even after
     * a failure. A negative time asks the retriever for a representative frame. The method returns
     * null, with a toast, when no frame is obtained or the JPEG cannot be written.
     */
    private String createVideoThumb(String path) {
        Bitmap bitmap = null;
        {
            MediaMetadataRetriever media = null;
            try {
                media = new MediaMetadataRetriever();
                media.setDataSource(path);
                bitmap = media.getFrameAtTime(-1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (media != null) {
                    try { media.release(); } catch (Exception e) { e.printStackTrace(); }
                }
            }
        }
        if (bitmap == null) {
            ToastUtil.show(R.string.video_cover_img_failed);
            return null;
        }
        File pictureFile;
        {
            File videoFile = new File(path);
            String name = videoFile.getName();
            int index = name.lastIndexOf('.');
            // Example: clip.mp4 becomes "clip_", then the current time in milliseconds, then
            // ".jpg". This keeps repeated picks of the same video from overwriting each other's
            // thumbnail.
            name = name.substring(0, index) + "_" + System.currentTimeMillis() + ".jpg";
            // The thumbnail is saved in the app's external Pictures directory.
            File fileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            pictureFile = new File(fileDir, name);
            try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(R.string.video_cover_img_failed);
                return null;
            } finally {
                // The bitmap is recycled once it is written, and also on failure. Only the file
                // path is returned to the caller.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        return pictureFile.getAbsolutePath();
    }

}
