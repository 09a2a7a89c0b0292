/*
 * Collects a new user's profile (avatar, nickname, sex, age and province/city/district) and posts
 * it to the server before the main screen opens. main() wires the click handlers, shows the avatar
 * of the passed-in user and fills a random nickname from the server. onClick hands each tap to a
 * picker, and each picker writes into fields that save() and submit() later read. save() checks
 * the nickname, age and district, then either uploads a newly picked avatar file, whose callback
 * calls submit(), or calls submit() at once. A successful post stores the login, opens
 * MainActivity, broadcasts a LoginSuccessEvent and finishes; this activity also finishes on its
 * own when it receives that event.
 */
package com.CyriNix.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.bean.ConfigBean;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.dialog.ChineseInputFilter;
import com.CyriNix.common.event.LoginSuccessEvent;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.interfaces.ImageResultCallback;
import com.CyriNix.common.upload.FileUploadManager;
import com.CyriNix.common.upload.UploadBean;
import com.CyriNix.common.upload.UploadCallback;
import com.CyriNix.common.upload.UploadStrategy;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.ProcessImageUtil;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.utils.CityUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完善资料
 */

public class SetProfileActivity extends AbsActivity implements View.OnClickListener {

    private ImageView mAvatar;
    private EditText mNickname;
    private ImageView mIvMale, mIvFemale;
    /**
     * The male icon sets 1 and the female icon sets 2. The value starts at 1, so if the user never
     * taps a sex, submit() sends 1 and, when there is no avatar URL, falls back to the configured
     * man avatar.
     */
    private int mSexVal = 1;
    private View mBtnSave;
    private ProcessImageUtil mImageUtil;
    /**
     * Set by the image callback when a camera or album image arrives. save() uploads it only when
     * it is non-null and still exists on disk.
     */
    private File mAvatarFile;
    /**
     * The avatar sent: the user's own one, or the uploaded new one. When empty, submit()
     * substitutes the default avatar for the chosen sex.
     */
    private String mAvatarFileUrl = "";
    private Dialog mLoading;
    /**
     * Filled from FileUploadManager's callback in uploadAvatarImage(). It is null until the first
     * upload attempt.
     */
    private UploadStrategy mUploadStrategy;
    private TextView tvCity;
    /**
     * Written only by the address picker. save() refuses to continue while mZoneVal is null or
     * empty. The three values are sent by submit() and preselect the picker when it is opened
     * again.
     */
    private String mProvinceVal, mCityVal, mZoneVal;
    private ImageView suiji;
    private LinearLayout mLlAge;
    private TextView mTvAge;
    private EditText etInvite;

    /**
     * Read from the "showRecommend" extra and passed unchanged to MainActivity.forward() after a
     * successful submit.
     */
    private boolean isShowRecommend;

    /**
     * The two extras written here are read back in main(). The UserBean only supplies an existing
     * avatar.
     */
    public static void forward(Context context, UserBean userBean, boolean showRecommend) {
        Intent intent = new Intent(context, SetProfileActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("showRecommend", showRecommend);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_profile;
    }

    @Override
    protected void main() {
        setTitle("完善资料");
        etInvite = findViewById(R.id.et_invite);
        suiji = findViewById(R.id.suiji);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mLlAge=(LinearLayout)findViewById(R.id.ll_age);
        mTvAge=(TextView)findViewById(R.id.tv_age) ;
        mLlAge.setOnClickListener(this);
        mNickname = (EditText) findViewById(R.id.nickname);
        mNickname.setFilters(new InputFilter[]{new ChineseInputFilter()});
        mBtnSave = findViewById(R.id.btn_save);
        tvCity = (TextView) findViewById(R.id.tv_city);
        findViewById(R.id.ll_city).setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        suiji.setOnClickListener(this);

        mIvMale = (ImageView) findViewById(R.id.iv_sex_male);
        mIvFemale = (ImageView) findViewById(R.id.iv_sex_female);
        mIvMale.setOnClickListener(this);
        mIvFemale.setOnClickListener(this);

        // Only onSuccess does anything. It shows the picked image and stores it in mAvatarFile, so
        // a failed or cancelled pick keeps the earlier choice.
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {

            }

            @Override
            public void onSuccess(File file) {
                // A null file is ignored, so the previously picked file, if any, stays selected.
                if (file != null) {
                    ImgLoader.display(mContext, file, mAvatar);
                    mAvatarFile = file;
                }
            }

            @Override
            public void onFailure() {

            }
        });

        Intent intent = getIntent();
        UserBean u = intent.getParcelableExtra("userBean");
        isShowRecommend = intent.getBooleanExtra("showRecommend", false);
        // The existing avatar is shown and kept: unless a new image is picked, submit() sends it
        // back rather than the sex-based default.
        if (u != null && !TextUtils.isEmpty(u.getAvatar())){
            ImgLoader.display(mContext, u.getAvatar(), mAvatar);
            mAvatarFileUrl = u.getAvatar();
        }
        // Registration is needed for onLoginSuccessEvent. It is undone in onDestroy().
        EventBus.getDefault().register(this);

        //随机生成昵称
        MainHttpUtil.getRandomName(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String name = obj.getString("name");
                    mNickname.setText(name);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_save) {
            save();
        } else if (i == R.id.avatar) {
            chooseAvatar();
        } else if (i == R.id.iv_sex_male) {
            // Each sex tap sets mSexVal, swaps the two icon backgrounds to show which is selected,
            // and shows exactly one of the two rb_select markers.
            mSexVal = 1;
            mIvMale.setBackgroundResource(R.drawable.icon_set_profile_male1);
            mIvFemale.setBackgroundResource(R.drawable.icon_set_profile_female);
            findViewById(R.id.rb_select_boy).setVisibility(View.VISIBLE);
            findViewById(R.id.rb_select_girl).setVisibility(View.GONE);

        } else if (i == R.id.iv_sex_female) {
            mSexVal = 2;
            mIvMale.setBackgroundResource(R.drawable.icon_set_profile_male);
            mIvFemale.setBackgroundResource(R.drawable.icon_set_profile_female1);
            findViewById(R.id.rb_select_boy).setVisibility(View.GONE);
            findViewById(R.id.rb_select_girl).setVisibility(View.VISIBLE);
        } else if (i == R.id.suiji) {
            //随机生成昵称
            MainHttpUtil.getRandomName(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String name = obj.getString("name");
                        mNickname.setText(name);
                    }
                }
            });
        } else if (i == R.id.ll_age) {
            chooseAge();
        }else if (i == R.id.ll_city) {
            chooseCity();
        }
    }

        //选择年龄
        private void chooseAge() {
            // Builds the options "18" to "101" inclusive, 84 entries. The picked text goes into
            // mTvAge, and save() only checks that it is non-empty.
            List<String> datas=new ArrayList<>();
            for (int i = 18; i <= 101; i++) {
                datas.add(i+"");
            }
            DialogUitl.showAge(this, datas, new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                  mTvAge.setText(option);
                }
            });
        }

    private void save() {
        // The checks run in order (nickname, age, district) and the first failure shows a toast
        // and stops. The age and city toasts reuse each view's hint text as their message.
        String nickName = mNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.set_profile_nickname);
            return;
        }
        if (TextUtils.isEmpty(mTvAge.getText().toString().trim())) {
            ToastUtil.show(mTvAge.getHint().toString());
            return;
        }
        // mZoneVal is null until a district is picked, and TextUtils.isEmpty treats null as empty,
        // so the check blocks saving until a pick is made.
        if (TextUtils.isEmpty(mZoneVal)){
            ToastUtil.show(tvCity.getHint().toString());
            return;
        }
        // When a new avatar file exists, it is uploaded first and the upload callback submits.
        if (mAvatarFile != null && mAvatarFile.exists()){
            uploadAvatarImage();
            return;
        }

        submit();
    }

    private void chooseAvatar() {
        // The tag is the string resource id of the tapped row. Anything other than R.string.camera
        // opens the album.
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String text, int tag) {
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera();
                } else {
                    mImageUtil.getImageByAlumb();
                }
            }
        });
    }

    /**
     * 上传头像图片
     */
    private void uploadAvatarImage() {
        // This dialog stays up through the upload and the following submit(). It is dismissed on
        // strategy or upload failure here, in submit()'s onFinish, or in onDestroy().
        mLoading = DialogUitl.loadingDialog(mContext);
        mLoading.show();
        FileUploadManager.getInstance().createUploadImpl(mContext, new CommonCallback<UploadStrategy>() {
            @Override
            public void callback(UploadStrategy s) {
                // A null strategy means no upload implementation could be created, so the upload
                // stops: the loading dialog closes and the toast tells why.
                if (s == null) {
                    mLoading.dismiss();
                    ToastUtil.show(WordUtil.getString(R.string.upload_type_error));
                    return;
                }
                mUploadStrategy = s;
                List<UploadBean> list = new ArrayList<>();
                list.add(new UploadBean(mAvatarFile));

                // One file was queued, so only the first returned bean's remote file name is used.
                // It overwrites mAvatarFileUrl before submit() reads it.
                mUploadStrategy.upload(list, true, new UploadCallback() {
                    @Override
                    public void onFinish(List<UploadBean> list, boolean success) {
                        if (success) {
                            if (list != null && list.size() > 0) {
                                mAvatarFileUrl = list.get(0).getRemoteFileName();
                                submit();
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
     * 选择城市
     */
    private void chooseCity() {
        // The cached province list is used when it has entries. Otherwise the list is loaded from
        // assets behind a loading dialog, and a null result shows no picker.
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list == null || list.size() == 0) {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    loading.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        } else {
            showChooseCityDialog(list);
        }

    }

    private void showChooseCityDialog(ArrayList<Province> list) {
        // The picker opens at the last picked values, each level falling back separately to the
        // app config location. On the first open all three are null, so the configured province,
        // city and district are preselected.
        String provinceVal = mProvinceVal;
        String cityVal = mCityVal;
        String zoneVal = mZoneVal;

        DialogUitl.showCityChooseDialog(SetProfileActivity.this, list,
                TextUtils.isEmpty(provinceVal) ? CommonAppConfig.getInstance().getProvince() : provinceVal,
                TextUtils.isEmpty(cityVal) ? CommonAppConfig.getInstance().getCity() : cityVal,
                TextUtils.isEmpty(zoneVal) ? CommonAppConfig.getInstance().getDistrict() : zoneVal,
                new AddressPicker.OnAddressPickListener() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        // Only area names are stored. The label joins them with no separator, so
                        // the names "A", "B" and "C" display as "ABC".
                        String provinceName = province.getAreaName();
                        String cityName = city.getAreaName();
                        String countyName = county.getAreaName();
                        mProvinceVal = provinceName;
                        mCityVal = cityName;
                        mZoneVal = countyName;
                        if (tvCity != null) {
                            tvCity.setText(String.format("%s%s%s", provinceName, cityName, countyName));
                        }
                    }
                });
    }

    /**
     * Reached from save() or from the upload callback, both after save()'s checks. The nickname is
     * checked again here.
     */
    private void submit() {
        String nickName = mNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(R.string.set_profile_nickname);
            return;
        }
        // With no avatar URL yet, sex 1 takes the configured man avatar and any other value takes
        // the woman avatar. The choice is written into mAvatarFileUrl, so a later retry keeps it
        // even if the sex is changed in between.
        if (TextUtils.isEmpty(mAvatarFileUrl)) {
            ConfigBean configBean = CommonAppConfig.getInstance().getConfig();
            if (mSexVal == 1) {
                mAvatarFileUrl = configBean.getMan_avatar();
            } else {
                mAvatarFileUrl = configBean.getWoman_avatar();
            }
        }
        // The invite code is sent as typed, without trimming. The location values are the area
        // names picked in showChooseCityDialog.
        MainHttpUtil.setUserProfile(mAvatarFileUrl, nickName, mSexVal, etInvite.getText().toString(), mProvinceVal, mCityVal, mZoneVal, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success requires both code 0 and a non-empty info array. Any other response only
                // shows the server message, and the screen stays open.
                if (code == 0 && info.length > 0) {
                    //记录完善资料成功
                    SpUtil.getInstance().setStringValue("newUser", "1");
                    // The login kept for this run only by LoginTypeActivity is stored now, so a new start
                    // opens the main screen.
                    CommonAppConfig.getInstance().setLoginInfo(CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), true);
                    // MainActivity is started before the event is posted. The event also reaches
                    // this activity's own subscriber, which calls finish() as well.
                    MainActivity.forward(mContext, true, isShowRecommend);
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                // Runs whether or not the call succeeded. mLoading is null when no upload happened
                // in this screen, so the null check is needed.
                if (mLoading != null) {
                    mLoading.dismiss();
                }
            }
        });
    }


    /**
     * 获取基本信息并刷新登录信息
     */
    private void getBaseInfo() {
        // Calls setLoginInfo with the current uid and token and true only when the first callback
        // argument is non-null.
        MainHttpUtil.getBaseInfo(new CommonCallback<Object[]>() {
            @Override
            public void callback(Object[] args) {
                if (args[0] != null) {
                    CommonAppConfig.getInstance().setLoginInfo(CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), true);
                }

            }
        });
    }

    /**
     * Delivered on the main thread. It finishes this screen whenever any LoginSuccessEvent is
     * posted while it is registered, including the one from submit().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        finish();
    }


    /**
     * The empty body swallows the back key. The screen closes through a successful submit or a
     * LoginSuccessEvent.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open loading dialog, stops event delivery and cancels the profile request
        // by its "setUserProfile" tag before the activity is torn down.
        if (mLoading != null) {
            mLoading.dismiss();
        }
        EventBus.getDefault().unregister(this);
        MainHttpUtil.cancel("setUserProfile");
        super.onDestroy();
    }
}
