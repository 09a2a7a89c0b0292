/*
 * Loads a user's profile, album and relationship-status options from the server into an edit form,
 * lets the user change fields through pickers, dialogs and image selection, then uploads new files
 * and saves everything in one update request. main() binds the views, installs the photo-delete,
 * image-result and text-counter callbacks, and starts three independent loads that fill the form
 * as their responses arrive. Picked images are routed by checkBtn either to the avatar bean or to
 * the shared pair photoList (all thumbnails shown) and mUploadPotoList (only new files waiting for
 * upload). Saving runs submit, then uploadFile, then uploadPotoFile when there are new photos,
 * then doSubmit, which reads the thumb and mPotoStr values those uploads set. The activity
 * registers with EventBus in main() and unregisters in onDestroy().
 */
package com.CyriNix.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.bean.ImpressBean;
import com.CyriNix.common.dialog.ChineseInputFilter;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.interfaces.ImageResultCallback;
import com.CyriNix.common.upload.FileUploadManager;
import com.CyriNix.common.upload.UploadBean;
import com.CyriNix.common.upload.UploadCallback;
import com.CyriNix.common.upload.UploadStrategy;
import com.CyriNix.common.utils.ClickUtil;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.GlideEngine;
import com.CyriNix.common.utils.L;
import com.CyriNix.common.utils.PermissionUtil;
import com.CyriNix.common.utils.ProcessImageUtil;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.common.utils.SandboxFileEngine;
import com.CyriNix.common.utils.StringUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.PotoAdapter;
import com.CyriNix.main.bean.ContactBean;
import com.CyriNix.main.bean.PhotoBean;
import com.CyriNix.main.bean.PhotoItemBean;
import com.CyriNix.main.dialog.VoiceRecordDialogFragment;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.utils.CityUtil;
import com.CyriNix.one.custom.ImpressGroup;
import com.CyriNix.one.dialog.ChooseDatingDialogFragment;
import com.CyriNix.one.dialog.ChooseImpressDialogFragment;
import com.CyriNix.one.http.OneHttpUtil;
import com.CyriNix.one.interfaces.ActionListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑个人资料
 */
public class EditProfileActivity extends AbsActivity implements ActionListener {
    private static final String TAG = "EditProfileActivity";
    /**
     * Nickname input; its text is re-read and trimmed in submit, and its hint doubles as the toast
     * shown when it is left empty.
     */
    private EditText mName; // 昵称
    private EditText mHeight; // 身高
    private EditText mWeight; // 体重
    /**
     * Shows the sex label only; btn_sex has no action in authClick, so the value comes from the
     * intent or the loaded profile.
     */
    private TextView mSex; // 性别
    private TextView mStar; // 星座
    /**
     * Job label, filled from the loaded profile or chooseWork and read back as plain text when
     * saving.
     */
    private TextView gongzuo;//工作
    private ImpressGroup mImpressGroup; // 印象
    private ImpressGroup mDatingGroup; // 约会条件
    /**
     * Displays relationship-status tags passed to showFeelings; the single chosen status text is
     * shown in mFeelingsTip instead.
     */
    private ImpressGroup mFeelingsGroup;
    private View mImpressTip;
    private View mDatingTip;
    private int mPublishType;
    /**
     * Holds the chosen relationship-status name; the matching id is kept separately in
     * mFeelingsVal.
     */
    private TextView mFeelingsTip; // 情感状态
    private EditText mIntro;
    private EditText mSign; // 个性签名
    private TextView mCity;
    private RoundedImageView mCover; //头像
    /**
     * Camera-or-album chooser, built once on first use by chooseImage and then reused.
     */
    private Dialog mChooseImageDialog;
    private ImageView btn_addimg;
    private RelativeLayout mAvatar;
    private RelativeLayout audio;
    private TextView mVoice;//语音介绍
    private ProcessImageUtil mImageUtil;
    /**
     * Resource ids for the two sex choices; the first entry counts as male when a choice is mapped
     * to 1 or 2.
     */
    private Integer[] mSexArray;
    private String[] mStarArray;
    private Dialog mLoading;
    private String mNameVal;
    /**
     * 1 means male, anything else is shown as female; must be non-null for submit to continue.
     */
    private Integer mSexVal;
    private String mStarVal;
    private String mHeightVal;
    private String mWeightVal;
    private String mIntroVal;//介绍
    private String mSignVal;//签名
    /**
     * Province, city and district are kept as three parts so the city picker can preselect them
     * and doSubmit can send them separately.
     */
    private String mZoneVal;//区县
    private String mProvinceVal;//省
    private String mCityVal;//市
    /**
     * Comma-separated tag ids built by submit from mImpressGroup just before saving.
     */
    private String mImpressVal;//印象
    private String mDatingVal;//约会
    /**
     * Id of the picked relationship status as a string; stays null until chooseFeelings matches a
     * name, and is sent as it is.
     */
    private String mFeelingsVal;//情感状态
    private String mAddress; //详细地址
    private String mBirthday;
    private TextView birthday;
    /**
     * Pending avatar file; it is always placed first in mUploadList so the upload result can be
     * read by position.
     */
    private UploadBean mCoverUploadBean;//头像
    /**
     * Pending voice intro; placed second in mUploadList, after the avatar bean.
     */
    private UploadBean mVoiceBean;//语音
    /**
     * Avatar and voice beans for the first upload pass, added in that fixed order by submit.
     */
    private List<UploadBean> mUploadList;
    /**
     * New life photos waiting for upload, in the order they were added; entries line up with the
     * tail of photoList.
     */
    private List<UploadBean> mUploadPotoList;
    private UploadStrategy mUploadStrategy;
    private TextView mContact;
    private TextView mDegree;
    /**
     * Avatar name sent to the server; stays empty unless the avatar upload pass succeeds, and
     * doSubmit only asks for an avatar check when it is non-empty.
     */
    private String thumb = "";
    /**
     * Semicolon-terminated list of uploaded photo names built by uploadPotoFile; null when no
     * photo upload ran.
     */
    private String mPotoStr;
    /**
     * Upload plan chosen by submit: 1 uploads avatar/voice then photos, 2 uploads avatar/voice
     * only, 3 uploads photos only.
     */
    private String upDataAvatar = "1";
    /**
     * Tells the shared image callbacks where a picked image goes: 1 for the avatar, 2 for a life
     * photo.
     */
    private String checkBtn = "0";
    private PotoAdapter potoAdapter;
    /**
     * Thumbnails shown in the strip: server photos first, in album order, then newly picked files;
     * the add button hides once it reaches 4.
     */
    private List<PhotoItemBean> photoList;
    private RecyclerView potoList;
    private TextView potoNum;
    /**
     * Nickname and signature as loaded, so doSubmit only sends review checks for values that
     * changed.
     */
    private String oldName;
    private String oldSign;
    private ContactBean contactBean;
    private List<ImpressBean> mFeelingsBeanList;
    private TextView mTvAvatarStatus;
    private TextView mTvNameStatus;
    private TextView mTvSignStatus;
    private TextView mIntroNum;
    private TextView mSignNum;
    /**
     * Relationship-status options loaded by getLoveStatus; chooseFeelings shows an empty picker
     * until that request has filled it.
     */
    private List<ImpressBean> loveStatus = new ArrayList<>();
    /**
     * Starts the editor with the sex value to show before the profile loads; main() reads it under
     * the key mainHomeSex.
     */
    public static void forward(Context context,int sex) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("mainHomeSex", sex);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }
    /**
     * Rejects any inserted text made only of characters in the common CJK ideograph block:
     * returning an empty string drops that chunk, while null keeps the input as typed.
     */
    private static InputFilter filter  = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(source != null && source.toString().matches("[\u4E00-\u9FA5]+")){
                return "";
            }
            return null;
        }
    };
    /**
     * Binds all views, installs the callbacks, creates the upload beans and lists, and then starts
     * loading the profile, album and status options.
     */
    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.edit_profile));
        // Without the extra the default 2 is used, which shows the female label until the profile
        // response sets the real value.
        mSexVal = getIntent().getIntExtra("mainHomeSex", 2);
        // Registration is required for onSelectImg to receive ContactBean events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mTvAvatarStatus = (TextView) findViewById(R.id.tv_avatar_status);
        mTvNameStatus = (TextView) findViewById(R.id.tv_name_status);
        mTvSignStatus = (TextView) findViewById(R.id.tv_sign_status);
        birthday=(TextView) findViewById(R.id.birthday);
        mDegree = (TextView) findViewById(R.id.tv_degree);
        potoNum = (TextView) findViewById(R.id.potoNum);
        btn_addimg = findViewById(R.id.btn_addimg);
        potoList = findViewById(R.id.potoList);
        mCover = findViewById(R.id.cover);
        mAvatar = findViewById(R.id.btn_avatar);
        audio = findViewById(R.id.btn_voice);
        mVoice = (TextView) findViewById(R.id.voice);
        mContact = (TextView) findViewById(R.id.contact);

        mName = (EditText) findViewById(R.id.nickname);
        mName.setFilters(new InputFilter[] { new ChineseInputFilter()});
        mHeight = findViewById(R.id.height);
        mWeight = findViewById(R.id.weight);
        gongzuo=findViewById(R.id.gongzuo);
        mSex = (TextView) findViewById(R.id.sex);
        mStar = (TextView) findViewById(R.id.star); //星座
        mImpressGroup = (ImpressGroup) findViewById(R.id.impress_group);//印象
        mDatingGroup = (ImpressGroup) findViewById(R.id.dating_group);//约会
        mFeelingsGroup = (ImpressGroup) findViewById(R.id.feelings_group);
        mImpressTip = findViewById(R.id.impress_tip);
        mDatingTip = findViewById(R.id.dating_tip);
        mFeelingsTip = (TextView) findViewById(R.id.feelings_tip);
        mCity = (TextView) findViewById(R.id.city);
        mIntro = (EditText) findViewById(R.id.intro);
        mSign = (EditText) findViewById(R.id.sign);  //个性签名
        mIntroNum = (TextView) findViewById(R.id.intro_num);
        mSignNum = (TextView) findViewById(R.id.sign_num);

        // Photos are laid out in a horizontal strip backed by potoAdapter, which gets the full
        // photoList whenever it changes.
        potoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));//线性布局
        potoAdapter = new PotoAdapter(this);
        potoList.setAdapter(potoAdapter);
        potoAdapter.setDelOnClickListener(new PotoAdapter.OnItemDelListener() {
            @Override
            public void delPhoto(int position) {
                // After any delete there are fewer than 4 photos, so the add button can show
                // again.
                btn_addimg.setVisibility(View.VISIBLE);
                potoNum.setText("我的照片（" + photoList.size() + "/4）");
                // position counts all photos, the server ones first; a new photo's pending upload
                // sits at its index among the new photos.
                int serverCount = photoList.size() + 1 - mUploadPotoList.size();
                if(position >= serverCount)
                    mUploadPotoList.remove(position - serverCount);//删除的时候同步移除待上传文件
            }
        });
        if (mSex != null) {
            mSex.setText(mSexVal == 1 ? R.string.sex_male : R.string.sex_female);
        }
        // Camera results arrive through this callback; album results use their own callback in
        // chooseImageByAlbum, but both follow the same routing by checkBtn.
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }
            @Override
            public void onSuccess(File file) {
                if (file == null) {
                    return;
                }
                // Avatar choice: the preview is replaced and the file is stored for the first
                // upload pass, and only when the avatar view exists.
                if(checkBtn.equals("1")){//头像
                    if (mCover != null) {
                        ImgLoader.display(mContext, file, mCover);
                        mCoverUploadBean.setOriginFile(file);
                    }
                }else {
                    // Life photo: a pending upload bean and a thumbnail entry are appended
                    // together, keeping mUploadPotoList aligned with the tail of photoList.
                    UploadBean tempPhotoBean = new UploadBean();
                    tempPhotoBean.setOriginFile(file);
                    tempPhotoBean.setType(1);
                    mUploadPotoList.add(tempPhotoBean);
                    //本地相册
                    PhotoItemBean mPhotoItemBean = new PhotoItemBean();
                    mPhotoItemBean.setFilePath(tempPhotoBean.getOriginFile().getAbsolutePath());
                    photoList.add(mPhotoItemBean);
                    potoAdapter.setList(photoList);//相册赋值
                    potoNum.setText("我的照片（" + photoList.size() + "/4）");
                    // Four photos is the cap; hiding the button blocks further picks until one is
                    // deleted.
                    if(photoList.size() >= 4){
                        btn_addimg.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure() {

            }
        });
        mIntro.addTextChangedListener(new TextWatcher() {//介绍
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mIntroNum != null) {
                    // Shows the live length as n/40, for example 12/40 after twelve characters;
                    // the watcher only counts and does not cut text.
                    mIntroNum.setText(s.length() + "/40");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSign.addTextChangedListener(new TextWatcher() {//个性签名
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mSignNum != null) {
                    mSignNum.setText(s.length() + "/40");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The beans and lists must exist before the loads start and before any image callback can
        // fire, since those callbacks write into them.
        mCoverUploadBean = new UploadBean();//头像上传
        mVoiceBean = new UploadBean();//语音上传
        mUploadList = new ArrayList<>();

        mUploadPotoList = new ArrayList<>();
        photoList = new ArrayList<>();
        // The three requests run independently; their answers may arrive in any order and each
        // fills a different part of the form.
        getUserMaterial();
        getXiangce();
        getLoveStatus();
    }
    private void getLoveStatus() {
        // Fills loveStatus with the selectable relationship statuses; a non-zero code is shown as
        // a toast and leaves the list empty.
        OneHttpUtil.getLovestatusList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The response strings are joined into one JSON array; for example two objects
                    // become "[{...}, {...}]" before being parsed into beans.
                    List<ImpressBean> feelingsBeanList = JSON.parseArray(Arrays.toString(info), ImpressBean.class);
                    loveStatus.addAll(feelingsBeanList);
                } else {
                    ToastUtil.show(msg);
                }

            }
        });
    }
    private void getXiangce(){
        // Appends the server album to photoList, keeping each photo id, then refreshes the strip
        // and the n/4 counter; the response code is not checked.
        MainHttpUtil.getMyAlbum(1,null,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<PhotoBean> photoBeans = JSON.parseArray(Arrays.toString(info), PhotoBean.class);
                for (int i=0;i<photoBeans.size();i++){
                    //本地相册
                    PhotoItemBean mPhotoItemBean = new PhotoItemBean();
                    mPhotoItemBean.setFilePath(photoBeans.get(i).getThumb());
                    mPhotoItemBean.setPhotoId(photoBeans.get(i).getId());
                    photoList.add(mPhotoItemBean);
                }
                potoNum.setText("我的照片（" + photoList.size() + "/4）");
                potoAdapter.setList(photoList);//相册赋值
                // A full server album of 4 or more leaves no room, so the add button is hidden
                // from the start.
                if(photoList.size() >= 4){
                    btn_addimg.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    public void authClick(View v) {
        // Returns at once when ClickUtil.canClick() is false, so a rejected tap starts nothing.
        if (!ClickUtil.canClick()) {
            return;
        }
        int i = v.getId();//选取头像与生活照
        if (i == R.id.btn_avatar) {//头像
            // checkBtn must be set before chooseImage, because the camera and album callbacks read
            // it later to decide where the image goes.
            checkBtn = "1";
            chooseImage();

        } else if (i == R.id.btn_addimg) {//生活照
            checkBtn = "2";
            chooseImage();

        } else if (i == R.id.btn_voice ) {
            // Recording starts only after all three permissions are granted; a refusal leaves the
            // voice intro unchanged.
            PermissionUtil.requestWithTip(this, new CommonCallback<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        if (result) {
                            recordVoice();
                        }
                    }
                }, WordUtil.getString(R.string.permission_tip_audio_record), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        } else if (i == R.id.btn_degree) {
            chooseDegree();  //选择学历
        } else if (i == R.id.btn_city) {
            chooseCity(); //选择城市
        } else if (i == R.id.btn_star) { //星座
            chooseXinZuo();
        } else if (i == R.id.btn_sex) { //性别不可修改
        } else if (i == R.id.btn_impression) {   //印象
            chooseImpress();
        } else if (i == R.id.btn_dating) {  //约会
            chooseDating();
        } else if (i == R.id.btn_feelings) {  //情感状态
            chooseFeelings();
        } else if (i == R.id.btn_save) {  //保存
            submit();
        } else if (i==R.id.btn_contact){
            RouteUtil.forwardContact();
        } else if(i==R.id.btn_birthday){
            // The picked date is kept in mBirthday and sent as it is by doSubmit.
            DialogUitl.showDatePickerDialog(this, new DialogUitl.DataPickerCallback() {
                @Override
                public void onConfirmClick(String date) {
                    mBirthday=date;
                    birthday.setText(mBirthday);
                }
            });
        }
        else if(i==R.id.btn_work){
            chooseWork();
        }
    }
    private void chooseWork(){
        // Fixed job list; the picked text goes straight into gongzuo and is read back from that
        // view when saving, so no index or id is kept.
        List<String> work=new ArrayList<>();
        work.add("学生");
        work.add("销售");
        work.add("业务员");
        work.add("客服");
        work.add("人事");
        work.add("外贸");
        work.add("电商");
        work.add("采购");
        work.add("快递员");
        work.add("司机");
        work.add("乘务员");
        work.add("飞行员");
        work.add("服务员");
        work.add("收银员");
        work.add("管理");
        work.add("厨师");
        work.add("导购员");
        work.add("导游");
        work.add("美容师");
        work.add("健身教练");
        work.add("个体经营");
        work.add("店主");
        work.add("企业高管");
        work.add("投资理财");
        work.add("金融行业");
        work.add("保险行业");
        work.add("装修行业");
        work.add("建筑设计师");
        work.add("演员艺人");
        work.add("模特");
        work.add("经纪人");
        work.add("主播");
        work.add("导演");
        work.add("摄影师");
        work.add("影视行业");
        work.add("设计师");
        work.add("作家");
        work.add("记者");
        work.add("艺术家");
        work.add("医生");
        work.add("护士");
        work.add("财务");
        work.add("律师");
        work.add("翻译");
        work.add("程序员");
        work.add("互联网运营");
        work.add("教师");
        work.add("公务员");
        work.add("科研人员");
        work.add("自由职业");
        work.add("工人");
        work.add("白领");
        work.add("网红");
        work.add("歌手");
        work.add("会计");
        work.add("前台");
        work.add("老板");
        work.add("自媒体");
        work.add("务农");
        work.add("其他");
        DialogUitl.showAge(this, work, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                gongzuo.setText(item);
            }
        });
    }
    private void chooseDegree(){
        // Education levels in ascending order; like the job picker, only the chosen text is kept,
        // in mDegree.
        List<String> degree=new ArrayList<>();
        degree.add("小学");
        degree.add("初中");
        degree.add("中专");
        degree.add("高中");
        degree.add("大专");
        degree.add("本科");
        degree.add("硕士");
        degree.add("博士");
        DialogUitl.showAge(this, degree, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                mDegree.setText(item);
            }
        });
    }
    /**
     * 选择图片来源：拍照或相册
     */
    public void chooseImage() {
        // The chooser is created on first use and kept, so later taps reuse the same dialog and
        // callback.
        if (mChooseImageDialog == null) {
            mChooseImageDialog = DialogUitl.getStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, true, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    if (tag == R.string.camera) {
                        // Camera results come back through the ImageResultCallback installed in
                        // main().
                        mImageUtil.getImageByCamera(true);
                    } else {
                        chooseImageByAlbum();
                    }
                }
            });
        }
        mChooseImageDialog.show();
    }

    /**
     * 相册选取照片用于上传头像和生活照
     */
    public void chooseImageByAlbum() {
        // The gallery is opened from inside the permission callback; the result flag passed in is
        // not checked before opening it.
        PermissionUtil.requestWithTip(((FragmentActivity) mContext), new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean result) {
                // Avatar picks allow one image; photo picks allow only the free slots, for example
                // 4 - 3 = 1 when three photos are already shown.
                PictureSelector.create(mContext)
                        .openGallery(SelectMimeType.ofImage())
                        .isDisplayCamera(false)
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setSandboxFileEngine(new SandboxFileEngine())
                            .setMaxSelectNum(checkBtn.equals("1") ? 1 : 4-photoList.size())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                if (result != null && result.size() > 0) {
                                    for (int i = 0; i < result.size(); i++) {
                                        // The sandbox copy is preferred; the real path is used
                                        // when the library gives no sandbox path.
                                        String path = result.get(i).getSandboxPath();
                                        if (TextUtils.isEmpty(path)) {
                                            path = result.get(i).getRealPath();
                                        }
                                        if (checkBtn.equals("1")) {
                                            if (mCover != null) {
                                                ImgLoader.display(mContext, path, mCover);
                                                mCoverUploadBean.setOriginFile(new File(path));
                                            }
                                        } else {
                                            // Same pairing as the camera path: one pending bean
                                            // and one thumbnail per picked file, appended in pick
                                            // order.
                                            UploadBean tempPhotoBean = new UploadBean();
                                            tempPhotoBean.setOriginFile(new File(path));
                                            tempPhotoBean.setType(1);
                                            mUploadPotoList.add(tempPhotoBean);
                                            //本地相册
                                            PhotoItemBean mPhotoItemBean = new PhotoItemBean();
                                            mPhotoItemBean.setFilePath(tempPhotoBean.getOriginFile().getAbsolutePath());
                                            photoList.add(mPhotoItemBean);
                                            potoAdapter.setList(photoList);//相册赋值
                                            potoNum.setText("我的照片（" + photoList.size() + "/4）");
                                            if(photoList.size() >= 4){
                                                btn_addimg.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
            }
        }, WordUtil.getString(com.dynamic.R.string.permission_tip_choose_photo), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 录制语音
     */
    private void recordVoice() {
        // The recorded voice is not handled in this class; the dialog is only shown here.
        VoiceRecordDialogFragment fragment = new VoiceRecordDialogFragment();
        fragment.show(getSupportFragmentManager(), "VoiceRecordDialogFragment");
    }

    //获取资料
    private void getUserMaterial() {
        // Fills every form field from the first element of the profile response; an empty response
        // or a non-zero code leaves the form as it was.
        MainHttpUtil.getUserMaterial(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        if (mCover != null) {
                            String avatarThumb = obj.getString("avatar_thumb");
                            ImgLoader.display(mContext, avatarThumb, mCover);//头像
                        }
                        mDegree.setText(obj.getString("education"));
                        //审核
                        String avatarStatus = obj.getString("avatar_status");
                        String nickNameStatus = obj.getString("nickname_status");
                        String signStatus = obj.getString("sign_status");
                        if(avatarStatus.equals("0")){
                            mTvAvatarStatus.setText("审核中");
                            mTvAvatarStatus.setVisibility(View.VISIBLE);
                        } else if (avatarStatus.equals("2")){
                            mTvAvatarStatus.setText("未通过");
                            mTvAvatarStatus.setVisibility(View.VISIBLE);
                        } else{
                            mTvAvatarStatus.setVisibility(View.GONE);
                        }
                        if(nickNameStatus.equals("0")){
                            mTvNameStatus.setText("审核中");
                            mTvNameStatus.setVisibility(View.VISIBLE);
                        } else if (nickNameStatus.equals("2")){
                            mTvNameStatus.setText("未通过");
                            mTvNameStatus.setVisibility(View.VISIBLE);
                        } else{
                            mTvNameStatus.setVisibility(View.GONE);
                        }
                        if(signStatus.equals("0")){
                            mTvSignStatus.setText("审核中");
                            mTvSignStatus.setVisibility(View.VISIBLE);
                        } else if (signStatus.equals("2")){
                            mTvSignStatus.setText("未通过");
                            mTvSignStatus.setVisibility(View.VISIBLE);
                        } else{
                            mTvSignStatus.setVisibility(View.GONE);
                        }
                        //昵称
                        mNameVal = obj.getString("user_nickname");
                        // Remembered so doSubmit can tell whether the nickname changed and needs a
                        // review check.
                        oldName = mNameVal;
                        if (mName != null) {
                            mName.setText(mNameVal);
                        }
                        mBirthday = obj.getString("birthday");
                        if (birthday != null) {
                            birthday.setText(mBirthday);
                        }
                        if (gongzuo != null) {
                            gongzuo.setText(obj.getString("work"));
                        }
                        //性别
                        mSexVal = obj.getIntValue("sex");
                        if (mSex != null) {
                            mSex.setText(mSexVal == 1 ? R.string.sex_male : R.string.sex_female);
                        }
                        if (mContact!=null){
                            mContact.setText(obj.getString("weixin"));
                        }
                        //身高
                        mHeightVal = obj.getString("height");
                        if (mHeight != null) {
                            mHeight.setText(mHeightVal);
                        }

                        //体重
                        mWeightVal = obj.getString("weight");
                        if (mWeight != null) {
                            mWeight.setText(mWeightVal);
                        }
                        //星座
                        mStarVal = obj.getString("constellation");
                        if (mStar != null) {
                            mStar.setText(mStarVal);
                        }
                        //城市
                        mProvinceVal = obj.getString("province");
                        mCityVal = obj.getString("city");
                        mZoneVal = obj.getString("district");
                        if (mCity != null) {
                            // Province, city and district are joined for display, but the three
                            // parts stay separate for the picker and the save request.
                            mCity.setText(StringUtil.contact(mProvinceVal, mCityVal,mZoneVal));
                        }

                        //介绍
                        mIntroVal = obj.getString("intr");
                        if (mIntro != null) {
                            mIntro.setText(mIntroVal);
                        }
                        //签名
                        mSignVal = obj.getString("signature");
                        // Kept like oldName so an unchanged signature is not sent for review
                        // again.
                        oldSign = mSignVal;
                        if (mSign != null) {
                            mSign.setText(mSignVal);
                        }

                        //用户印象、约会条件、情感状态
                        List<ImpressBean> list = JSON.parseArray(obj.getString("label_list"), ImpressBean.class);
                        showImpress(list);

                        List<ImpressBean> datingList = JSON.parseArray(obj.getString("friendsaim_list"), ImpressBean.class);
                        showDating(datingList);
                        mFeelingsBeanList = JSON.parseArray(obj.getString("lovestatus_list"), ImpressBean.class);
                        showFeelings(mFeelingsBeanList);
                    }
                }
            }
        });
    }

    /**
     * Maps the picked resource id back to a value: the first entry gives 1 (male) and any other
     * gives 2 (female).
     */
    private void chooseSex() {
        if (mSexArray == null) {
            mSexArray = new Integer[]{R.string.sex_male, R.string.sex_female};
        }
        DialogUitl.showStringArrayDialog(mContext, mSexArray, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                mSexVal = tag == mSexArray[0] ? 1 : 2;//男 女
                if (mSex != null) {
                    mSex.setText(text);
                }
            }
        });
    }

    /**
     * Uses the cached province tree when it is present; otherwise shows a loading dialog while the
     * tree is read from assets, and opens the picker only when that read returns a list.
     */
    private void chooseCity() {
        ArrayList<Province> provinceList = CityUtil.getInstance().getCityList();
        if (provinceList != null && provinceList.size() != 0) {
            showChooseCityDialog(provinceList);
        } else {
            Dialog dialog = DialogUitl.loadingDialog(mContext);
            dialog.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> result) {
                    dialog.dismiss();
                    if (result != null) {
                        showChooseCityDialog(result);
                    }
                }
            });
        }
    }

    /**
     * 城市选择
     */
    private void showChooseCityDialog(ArrayList<Province> provinceList) {
        // Preselects the user's saved province, city and district, falling back to each value from
        // CommonAppConfig when the saved one is empty.
        String province = mProvinceVal;
        String city = mCityVal;
        String area = mZoneVal;
        DialogUitl.showCityChooseDialog(this, provinceList,
                TextUtils.isEmpty(province) ? CommonAppConfig.getInstance().getProvince() : province,
                TextUtils.isEmpty(city) ? CommonAppConfig.getInstance().getCity() : city,
                TextUtils.isEmpty(area) ? CommonAppConfig.getInstance().getDistrict() : area,
                new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        String areaProvince = province.getAreaName();
                        String areaCity = city.getAreaName();
                        String areaZone = county.getAreaName();
                        // The three parts are saved for the next preselection and for the save
                        // request; the label shows them joined with no separator.
                        mProvinceVal = areaProvince;
                        mCityVal = areaCity;
                        mZoneVal = areaZone;
                        if (mCity != null) {
                            mCity.setText(areaProvince + areaCity + areaZone);
                        }
                    }
                });
    }

    private void chooseXinZuo() {
        if (mStarArray == null) {
            // Twelve zodiac labels, built once on first use and reused.
            mStarArray = new String[]{
                    WordUtil.getString(R.string.xingzuo_00),
                    WordUtil.getString(R.string.xingzuo_01),
                    WordUtil.getString(R.string.xingzuo_02),
                    WordUtil.getString(R.string.xingzuo_03),
                    WordUtil.getString(R.string.xingzuo_04),
                    WordUtil.getString(R.string.xingzuo_05),
                    WordUtil.getString(R.string.xingzuo_06),
                    WordUtil.getString(R.string.xingzuo_07),
                    WordUtil.getString(R.string.xingzuo_08),
                    WordUtil.getString(R.string.xingzuo_09),
                    WordUtil.getString(R.string.xingzuo_10),
                    WordUtil.getString(R.string.xingzuo_11),
            };
        }
        DialogUitl.showXinZuoDialog(this, mStarArray, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String item) {
                if (mStar != null) {
                    // Only the text before the first "(" is shown, so a label like "Name(dates)"
                    // shows as "Name"; mStarVal itself is taken from this view later, in submit.
                    mStar.setText(item.substring(0, item.indexOf("(")));
                }
            }
        });
    }

    /**
     * 选择印象标签
     */
    private void chooseImpress() {
        if (mImpressGroup == null) {
            return;
        }
        // The dialog starts with the currently shown tags checked; the confirmed list comes back
        // through onChooseImpress.
        ChooseImpressDialogFragment fragment = new ChooseImpressDialogFragment();
        fragment.setCheckImpressList(mImpressGroup.getImpressBeanList());
        fragment.setActionListener(this);
        fragment.show(getSupportFragmentManager(), "ChooseImpressDialogFragment");
    }
    /**
     * 选择约会设置
     */
    private void chooseDating() {
        if (mDatingGroup == null) {
            return;
        }
        // Same pattern as chooseImpress: current dating tags are passed in and the result comes
        // back through onDatingImpress.
        ChooseDatingDialogFragment fragment = new ChooseDatingDialogFragment();
        fragment.setCheckImpressList(mDatingGroup.getImpressBeanList());
        fragment.setActionListener(this);
        fragment.show(getSupportFragmentManager(), "ChooseDatingDialogFragment");
    }

    /**
     * 选择情感状态
     */
    private void chooseFeelings() {
        // Option names come from loveStatus in its loaded order, so the picker is empty until
        // getLoveStatus has answered.
        List<String> work=new ArrayList<>();
        for(ImpressBean impressBean:loveStatus){
            work.add(impressBean.getName());
        }
        DialogUitl.showLoveStatus(this, work, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                mFeelingsTip.setText(item);
                // The picked name is mapped back to its id by the first bean whose name matches;
                // if none matches, mFeelingsVal keeps its previous value.
                for (ImpressBean impressBean:loveStatus){
                    if (impressBean.getName().equals(item)){
                        mFeelingsVal=String.valueOf(impressBean.getId());
                        return;
                    }
                }
            }
        });
    }

    /**
     * 选择印象标签弹窗提交
     */
    @Override
    public void onChooseImpress(List<ImpressBean> list) {
        // Called by the impress dialog with the confirmed selection; redrawing the group is also
        // how submit later reads the selection back.
        showImpress(list);
    }

    /**
     * 选择情感状态弹窗提交
     */
    @Override
    public void onFeelingsImpress(List<ImpressBean> list) {
        showFeelings(list);
    }

    /**
     * 选择约会设置弹窗提交
     */
    @Override
    public void onDatingImpress(List<ImpressBean> list) {
        showDating(list);
    }

    /**
     * 展示印象标签
     */
    private void showImpress(List<ImpressBean> list) {
        // INVISIBLE keeps the tip's space in the layout while tags are shown; an empty or null
        // list brings the tip back.
        if (mImpressGroup != null) {
            mImpressGroup.showData(list);
        }
        if (list != null && list.size() > 0) {//有数据就隐藏默认文本
            if (mImpressTip != null && mImpressTip.getVisibility() == View.VISIBLE) {
                mImpressTip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mImpressTip != null && mImpressTip.getVisibility() != View.VISIBLE) {
                mImpressTip.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 展示约会设置
     */
    private void showDating(List<ImpressBean> list) {
        // Same tip rule as showImpress, applied to the dating group and its tip.
        if (mDatingGroup != null) {
            mDatingGroup.showData(list);
        }
        if (list != null && list.size() > 0) {
            if (mDatingTip != null && mDatingTip.getVisibility() == View.VISIBLE) {
                mDatingTip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mDatingTip != null && mDatingTip.getVisibility() != View.VISIBLE) {
                mDatingTip.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 展示情感状态
     */
    private void showFeelings(List<ImpressBean> list) {
        // Only the first status is shown. A missing or empty list leaves the current text in place.
        if(list != null && !list.isEmpty()){
            mFeelingsTip.setText(list.get(0).getName());
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // The avatar bean is added first and the voice bean second; uploadFile reads the upload
        // result by these positions.
        mUploadList.add(mCoverUploadBean);//头像
        mUploadList.add(mVoiceBean);//语音
        mNameVal = mName.getText().toString().trim();
        if (TextUtils.isEmpty(mNameVal)) {
            ToastUtil.show(mName.getHint().toString());
            return;
        }
        if (mSexVal == null) {
            ToastUtil.show(R.string.auth_tip_24);
            return;
        }
        //印象
        List<ImpressBean> beanList = mImpressGroup.getImpressBeanList();
        mImpressVal = "";
        if (beanList != null) {
            int length = beanList.size();
            for (int i = 0; i < length; i++) {
                mImpressVal += beanList.get(i).getId();
                if (i < length - 1) {
                    mImpressVal += ",";
                }
            }
        }

        //约会
        List<ImpressBean> datingBeanList = mDatingGroup.getImpressBeanList();
        mDatingVal = "";
        if (datingBeanList != null) {
            int datingLength = datingBeanList.size();
            for (int i = 0; i < datingLength; i++) {
                mDatingVal += datingBeanList.get(i).getId();
                if (i < datingLength - 1) {
                    mDatingVal += ",";
                }
            }
        }

        mHeightVal = mHeight.getText().toString().trim();
        mWeightVal = mWeight.getText().toString().trim();
        // The constellation is taken from the label text, which is where chooseXinZuo writes the
        // choice.
        mStarVal = mStar.getText().toString().trim();
        mAddress = mCity.getText().toString().trim();//获取城市
        mIntroVal = mIntro.getText().toString().trim();
        mSignVal = mSign.getText().toString().trim();

        // The loading dialog is created once and reused; the upload and save callbacks dismiss it
        // on every path that ends the save.
        if (mLoading == null) {
            mLoading = DialogUitl.loadingDialog(mContext);
        }
        mLoading.show();
        // Since the two beans were just added, mUploadList is never empty here, so plan 1 is
        // chosen when new photos are pending and plan 2 otherwise.
        if(mUploadList.size() > 0 && mUploadPotoList.size() > 0){
            upDataAvatar = "1";
        } else if (mUploadList.size() > 0){
            upDataAvatar = "2";
        } else if (mUploadPotoList.size() > 0){
            upDataAvatar = "3";
        }
        uploadFile();
    }

    /**
     * 上传头像和语音，再按需上传生活照
     */
    private void uploadFile() {

        // Plans 1 and 2 upload the avatar and voice first; plan 3 goes straight to the photo
        // upload.
        if(upDataAvatar.equals("1") || upDataAvatar.equals("2")){
            FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
                @Override
                public void callback(UploadStrategy strategy) {
                    // No upload strategy means nothing can be uploaded, so the save stops with an
                    // error toast.
                    if (strategy == null) {
                        mLoading.dismiss();
                        ToastUtil.show(WordUtil.getString(R.string.upload_type_error));
                        return;
                    }
                    mUploadStrategy = strategy;
                    mUploadStrategy.upload(mUploadList, false, new UploadCallback() {
                        @Override
                        public void onFinish(List<UploadBean> uploadList, boolean success) {
                            if (success) {
                                L.e(TAG,"上传图片完成---------> " + success);
                                // Both entries must come back; a shorter result ends the save
                                // quietly by closing the loading dialog.
                                if (uploadList != null && uploadList.size() > 1) {

                                    // The avatar's remote name is the default, an access URL
                                    // replaces it when one is returned, and getPrefixUrl then
                                    // reduces a full URL to a prefixed file name.
                                    thumb = uploadList.get(0).getRemoteFileName();
                                    if (uploadList.get(1) != null) {
                                        String tempAvatar = uploadList.get(1).getRemoteFileName();
                                        // 优先使用返回的访问链接
                                        if (!TextUtils.isEmpty(uploadList.get(0).getRemoteAccessUrl())) {
                                            thumb = uploadList.get(0).getRemoteAccessUrl();
                                        }
                                        if (!TextUtils.isEmpty(thumb)) {
                                            thumb = getPrefixUrl(thumb);
                                        }
                                        if (!TextUtils.isEmpty(uploadList.get(1).getRemoteAccessUrl())) {
                                            tempAvatar = uploadList.get(1).getRemoteAccessUrl();
                                        }
                                        if (!TextUtils.isEmpty(tempAvatar)) {
                                            getPrefixUrl(tempAvatar);
                                        }
                                        // Plan 1 goes on to the photo upload, which calls doSubmit
                                        // itself; plan 2 saves at once.
                                        if(upDataAvatar.equals("1")) {
                                            uploadPotoFile();
                                        } else if(upDataAvatar.equals("2")) {
                                            doSubmit();
                                        }
                                    } else {
                                        if(upDataAvatar.equals("1")) {
                                            uploadPotoFile();
                                        } else if(upDataAvatar.equals("2")) {
                                            doSubmit();
                                        }
                                    }
                                } else {
                                    mLoading.dismiss();
                                }
                            } else {
                                mLoading.dismiss();
                                ToastUtil.show(WordUtil.getString(R.string.upload_fail));
                            }
                        }
                    });
                }
            });
        } else {
            uploadPotoFile();
        }
    }
    /**
     * Uploads the pending life photos, joins their names into mPotoStr and then calls doSubmit; a
     * failed upload ends the save with a toast.
     */
    private void uploadPotoFile() {
        FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy strategy) {
                if (strategy == null) {
                    mLoading.dismiss();
                    ToastUtil.show(WordUtil.getString(R.string.upload_type_error));
                    return;
                }
                mUploadStrategy = strategy;
                mUploadStrategy.upload(mUploadPotoList, false, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> uploadList, boolean success) {
                        if (success) {
                            if (uploadList != null && uploadList.size() > 0) {
                                StringBuilder builder = new StringBuilder();
                                int size = uploadList.size();
                                // Entries without a remote name are skipped; names are joined with
                                // a trailing semicolon, so a.jpg and b.png give "a.jpg;b.png;".
                                for (int i = 0; i < size; i++) {
                                    String tempPhotoUrl = uploadList.get(i).getRemoteFileName();
                                    if (TextUtils.isEmpty(tempPhotoUrl)) {
                                        continue;
                                    }
                                    String url = getPrefixUrl(tempPhotoUrl);
                                    builder.append(url);
                                    builder.append(";");
                                }
                                mPotoStr = builder.toString();
                                doSubmit();
                                Log.e(TAG, "上传图片完成---------> " + mPotoStr);
                            }
                        } else {
                            mLoading.dismiss();
                            ToastUtil.show(WordUtil.getString(R.string.upload_fail));
                        }
                    }
                });
            }
        });
    }
    /**
     * Reduces a full URL from a known storage host to a prefixed file name and returns any other
     * value unchanged; an empty input gives "".
     */
    private String getPrefixUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("http://") || url.contains("https://")) { // 完整url时提取文件名
            String ext = url.substring(url.lastIndexOf(".") + 1).split("\\W")[0];//扩展名，长短不限
            String tempStr = url.substring(0, url.lastIndexOf(".") + 1 + ext.length());//截取到扩展名为止
            // For that example tempStr ends at "b.jpg" and the file name is "b.jpg", which becomes
            // "aws_b.jpg"; a URL containing qiniu gets the "qiniu_" prefix, and other full URLs
            // come back unchanged.
            String fileName = tempStr.substring(tempStr.lastIndexOf("/") + 1);//取最后一个斜杠后的文件名
            if (url.contains("amazonaws.com")) {
                url = "aws_" + fileName;
            } else if (url.contains("qiniu")) {
                url = "qiniu_" + fileName;
            }
            L.e(TAG, "getPrefixUrl--->tempStr-->" +tempStr + " ---fileName--->" + url);
        }
        return url;
    }

    /**
     * Sends separate review checks for a new avatar and for a changed nickname or signature, then
     * the full profile update; only the update's success closes the activity.
     */
    private void doSubmit() {
        // thumb is non-empty only after a successful avatar upload pass, so a save without that
        // pass sends no avatar check.
        if(!TextUtils.isEmpty(thumb)){
            //头像
            MainHttpUtil.checkUserAvatar(thumb, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        Log.e("bjkj","----Avatar----:"+msg);
                    }
                    ToastUtil.show(msg);
                }
            });
        }
        // Compared against the loaded value, so an unchanged nickname is not sent for review
        // again.
        if(!TextUtils.isEmpty(mNameVal) && !TextUtils.equals(mNameVal,oldName)){
            //昵称
            MainHttpUtil.checkUserName(mNameVal, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        Log.e("bjkj","----UserName----:"+msg);
                    }
                }
            });
        }
        if(!TextUtils.isEmpty(mSignVal) && !TextUtils.equals(mSignVal,oldSign)){
            //个性签名
            MainHttpUtil.checkUserSignature(mSignVal, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        Log.e("bjkj","----Signature----:"+msg);
                    }
                }
            });
        }
        // Degree and job are read from their labels at this point; mPotoStr is null without a
        // photo upload, and mFeelingsVal is null unless a status was picked in this session.
        MainHttpUtil.updateUserInfo(1,thumb,mNameVal,"","",mDegree.getText().toString().trim(),
                mSexVal,mHeightVal,mWeightVal,"",
                gongzuo.getText().toString(),mPotoStr,mStarVal,
                mImpressVal,mDatingVal,mFeelingsVal,
                mProvinceVal,mCityVal,mZoneVal,mIntroVal,
                mBirthday,"","",new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only code 0 closes the editor; the server message is shown in every
                        // case.
                        if (code == 0) {
                            mLoading.dismiss();
                            finish();
                        }
                        ToastUtil.show(msg);
                    }
                    @Override
                    public void onFinish() {
                        // Runs after the request ends in any way, so the loading dialog closes
                        // even when the update fails.
                        if(mLoading != null){
                            mLoading.dismiss();
                        }
                    }
                });
    }

    /**
     * Receives a ContactBean posted through EventBus on the main thread and shows its code in the
     * contact field; this works only while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectImg(ContactBean bean){
        contactBean=bean;
        mContact.setText(contactBean.getVxCode());
    }

    /**
     * Cancels the pending update request by its tag, stops EventBus delivery and releases the
     * image helper before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("updateUserInfo");
        EventBus.getDefault().unregister(this);
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        mImageUtil = null;
        super.onDestroy();
    }
}
