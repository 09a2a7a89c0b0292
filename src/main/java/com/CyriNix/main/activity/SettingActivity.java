/*
 * Settings screen. It shows the app version and the image cache size, keeps the chat notification
 * sound switch, and sends each row tap through settingClick to a screen or an in-place action.
 * settingClick drops a tap when ClickUtil.canClick() is false, then dispatches on the view id. The
 * "auth" extra decides whether the charge row is shown, and a base-info fetch shows the
 * invite-name row when the user item list contains id 32. onDestroy drops the pending delayed
 * cache work and cancels the config and base-info requests by tag.
 */
package com.CyriNix.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.bean.ConfigBean;
import com.CyriNix.common.bean.UserItemBean;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.ClickUtil;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.GlideCatchUtil;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.UploadLogUtil;
import com.CyriNix.common.utils.VersionUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.im.utils.ImMessageUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.dialog.VersionUpdateDialogFragment;
import com.CyriNix.main.http.MainHttpUtil;

import java.io.File;
import java.util.List;

/**
 * 设置
 */

public class SettingActivity extends AbsActivity {

    private TextView mVersion;
    private TextView mCacheSize;
    private ImageView mBtnRadioChatMusic;
    private Drawable mRadioCheckDrawable;
    private Drawable mRadioUnCheckDrawable;
    /**
     * Mirrors the stored "chatMusicClose" flag. True means the sound is off, shown with the
     * unchecked drawable.
     */
    private boolean mCloseChatMusic;
    private boolean mIsAnchorAuth;//是否是主播身份
    /**
     * Created the first time clearCache() runs. It is cleared and set to null in onDestroy().
     */
    private Handler mHandler;
    private FrameLayout btn_shoufei;
    private LinearLayout llSetInviteName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.setting));
        Intent intent = getIntent();
        mIsAnchorAuth = intent.getBooleanExtra("auth", false);
        llSetInviteName = findViewById(R.id.ll_set_invite_name);
        btn_shoufei = (FrameLayout) findViewById(R.id.btn_shoufei);
        mVersion = (TextView) findViewById(R.id.version);
        mCacheSize = (TextView) findViewById(R.id.cache_size);
        mBtnRadioChatMusic = (ImageView) findViewById(R.id.btn_radio_chat_music);
        mRadioCheckDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_btn_radio_1);
        mRadioUnCheckDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_btn_radio_0);
        mCloseChatMusic = SpUtil.getInstance().getBooleanValue("chatMusicClose");
        mBtnRadioChatMusic.setImageDrawable(mCloseChatMusic ? mRadioUnCheckDrawable : mRadioCheckDrawable);
        mVersion.setText(VersionUtil.getVersion());
        mCacheSize.setText(getCacheSize());
        // The charge row shows only when the "auth" extra was passed as true. Otherwise it is
        // removed from the layout.
        btn_shoufei.setVisibility(mIsAnchorAuth ? View.VISIBLE : View.GONE);

        loadData();
    }

    private void loadData() {
        MainHttpUtil.getBaseInfo(new CommonCallback<Object[]>() {
            @Override
            public void callback(Object[] args) {
                //判断是否展示邀请名称设置入口
                List<UserItemBean> mList = CommonAppConfig.getInstance().getUserItemList();
                // The callback arguments are ignored and the cached user item list is scanned
                // instead. Any entry with id 32 makes the invite-name row visible. Nothing here
                // hides it.
                for (UserItemBean userItemBean : mList) {
                    if (userItemBean.getId() == 32) {
                        llSetInviteName.setVisibility(View.VISIBLE);
                    }

                }
            }

        });
    }

    public void settingClick(View v) {
        // When ClickUtil.canClick() returns false, the tap is dropped before any id is checked.
        if (!ClickUtil.canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_about_us) {//关于我们
            WebViewActivity.forward(mContext, HtmlConfig.ABOUT_US);
        } else if (id == R.id.btn_check_update) {//检测版本更新
            checkVersion();
        } else if (id == R.id.btn_clear_cache) {//清除缓存
            clearCache();
        } else if (id == R.id.btn_logout) {//退出登录
            logout();
        } else if (id == R.id.btn_black_list) {//黑名单
            BlackListActivity.forward(mContext);
        } else if (id == R.id.btn_radio_chat_music) {//聊天提示音
            toggleChatMusic();
        } else if (id == R.id.btn_cancel_account) {//注销用户
            CancelConditionActivity.forward(mContext);
        } else if (id == R.id.btn_privacy) {//隐私协议
            WebViewActivity.forward(mContext, HtmlConfig.PRIVACY);
        } else if (id == R.id.btn_service) {//用户协议
            WebViewActivity.forward(mContext, HtmlConfig.SERVICE);
        } else if (id == R.id.btn_shoufei) {
            ChargeActivity.forward(this);
        } else if (id == R.id.btn_zhaohu) {
            GreetingActivity.forward(this);
        } else if (id == R.id.btn_yinsi) {
            PrivacySettingActivity.forward(this);
        } else if (id == R.id.btn_upload_log) {
            UploadLogUtil.getInstance().uploadFile(mContext);
        } else if (id == R.id.btn_teen_model) {
            startActivity(new Intent(mContext, TeenModelActivity.class));
        } else if (id == R.id.btn_word_size) {
            startActivity(new Intent(mContext, WordSizeActivity.class));
        } else if (id == R.id.btn_platform_rule) {
            WebViewActivity.forward(mContext, HtmlConfig.ACT_SCORE_RULE);
        } else if (id == R.id.btn_notification) {
            openNotificationSettings();
        } else if (id == R.id.ll_set_invite_name) {
            startActivity(new Intent(mContext, SetInviteNameActivity.class));
        }
    }


    private void openNotificationSettings() {
        Intent intent;
        // On Android 8.0 (API 26) and later, the app's own notification settings page opens,
        // identified by the package extra. Older versions open the app details page through a
        // "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }


    /**
     * 设置打开或关闭聊天提示音
     */
    private void toggleChatMusic() {
        // Flips the flag, redraws the switch and tells the IM client. It then persists the flag so
        // main() restores the same state next time.
        mCloseChatMusic = !mCloseChatMusic;
        mBtnRadioChatMusic.setImageDrawable(mCloseChatMusic ? mRadioUnCheckDrawable : mRadioCheckDrawable);
        ImMessageUtil.getInstance().setCloseChatMusic(mCloseChatMusic);
        SpUtil.getInstance().setBooleanValue("chatMusicClose", mCloseChatMusic);
    }

    /**
     * 检测版本更新
     */
    private void checkVersion() {
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean configBean) {
                if (configBean != null) {
                    // If the server version is not the latest, the download URL decides the path.
                    // A URL ending in ".apk" opens VersionUpdateDialogFragment with four string
                    // arguments. Any other URL goes to VersionUtil's dialog.
                    boolean latest = VersionUtil.isLatest(configBean.getVersion());
                    if (latest) {
                        ToastUtil.show(R.string.version_latest);
                    } else {
                        String downloadApkUrl = configBean.getDownloadApkUrl();
                        //不是apk地址时交给更新弹窗处理
                        if (!downloadApkUrl.endsWith(".apk")) {
                            VersionUtil.showDialog(mContext, configBean.getUpdateDes(), configBean.getDownloadApkUrl(), configBean.getForce_update());
                        } else {
                            //下载apk
                            VersionUpdateDialogFragment fragment = new VersionUpdateDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("downloadApkUrl", configBean.getDownloadApkUrl());
                            bundle.putString("updateDes", configBean.getUpdateDes());
                            bundle.putString("version", configBean.getVersion());
                            bundle.putString("forceUpdate", configBean.getForce_update());
                            fragment.setArguments(bundle);
                            fragment.show(getSupportFragmentManager(), "versionUpdateDialogFragment");
                        }
                    }
                }
            }
        });


    }

    /**
     * 退出登录
     */
    private void logout() {
        // Clears the stored login first, then logs out of the IM client, then opens the login-type
        // screen.
        CommonAppConfig.getInstance().clearLoginInfo();
        ImMessageUtil.getInstance().logoutImClient();
        LoginTypeActivity.forward();
    }

    /**
     * 获取缓存大小
     */
    private String getCacheSize() {
        return GlideCatchUtil.getInstance().getCacheSize();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        final Dialog dialog = DialogUitl.loadingDialog(mContext, getString(R.string.setting_clear_cache_ing));
        dialog.show();
        GlideCatchUtil.getInstance().clearImageAllCache();
        //GIF缓存文件
        File file = new File(CommonAppConfig.GIF_PATH);
        // The GIF path is deleted only when it exists and its length is above zero.
        if (file.exists() && file.length() > 0) {
            file.delete();
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // After a fixed 2000 ms the loading dialog closes, the cache size is read again into
        // mCacheSize, and a toast confirms. The clearing calls above are not awaited.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mCacheSize != null) {
                    mCacheSize.setText(getCacheSize());
                }
                ToastUtil.show(R.string.setting_clear_cache);
            }
        }, 2000);
    }


    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing every pending callback stops the delayed cache runnable from touching this
            // screen after it is destroyed. The two requests are then cancelled by their tags.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        CommonHttpUtil.cancel("getConfig");
        MainHttpUtil.cancel("getBaseInfo");
        super.onDestroy();
    }
}
