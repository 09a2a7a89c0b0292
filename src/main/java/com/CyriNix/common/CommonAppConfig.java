/*
 * Holds the session in memory and mirrors it into the private SharedPreferences file "login": uid,
 * token, mobile, the user profile and item list as JSON, and the server config. Each getter loads
 * its value from preferences on first read and caches it, and each setter updates the cache and
 * writes back with apply(). getConfig(callback) refreshes the config from the server and stores
 * the raw JSON under the same key that the plain getConfig() reads. setHost fills the static HOST
 * and rebuilds the HtmlConfig page URLs from it.
 */
package com.CyriNix.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.CyriNix.common.bean.ConfigBean;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.bean.UserItemBean;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.http.HttpClient;
import com.CyriNix.common.interfaces.CommonCallback;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Session and settings: login info (kept in SharedPreferences), the logged-in user and its menu items,
 * the server config.
 */
public class CommonAppConfig {
    //服务器地址, set at start from the string resource "host"
    public static String HOST;
    public static String VIDEO_PATH;
    public static String GIF_PATH;
    public static int TX_IM_APP_Id = 1400000000;

    private static final String SP_NAME = "login";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USER = "userBean";
    private static final String KEY_USER_ITEMS = "userItemList";
    private static final String KEY_CONFIG = "config";

    private static CommonAppConfig sInstance;
    /**
     * Captured once per instance; it is null if getInstance runs before CommonAppContext.onCreate,
     * and then every preferences access fails, so the Application must be created first.
     */
    private final Context mContext = CommonAppContext.sInstance;
    private String mUid;
    private String mToken;
    private String mMobile;
    private UserBean mUserBean;
    private List<UserItemBean> mUserItemList;
    private ConfigBean mConfig;
    private boolean mLaunched;
    private long mLaunchTime;
    private String mPriceVideo;
    private String mPriceVoice;
    private String mPriceChat;
    private int mVideoPublishType;

    public static CommonAppConfig getInstance() {
        // A new instance is built when the Application object differs from the one this instance
        // captured; it starts with empty caches, so persisted values are read again from
        // preferences, while values held only in memory (a login set with save false, prices,
        // launch state) are gone.
        if (sInstance == null || sInstance.mContext != CommonAppContext.sInstance) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null || sInstance.mContext != CommonAppContext.sInstance) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    public static void setHost(String host) {
        HOST = host;
        HtmlConfig.init(host);
    }

    private SharedPreferences sp() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getUid() {
        // An empty cache falls through to preferences on each call, so until a uid is set or saved
        // this reads preferences every time and returns null.
        if (TextUtils.isEmpty(mUid)) {
            mUid = sp().getString(KEY_UID, null);
        }
        return mUid;
    }

    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            mToken = sp().getString(KEY_TOKEN, null);
        }
        return mToken;
    }

    /**
     * save false keeps the login for this run only (a profile must still be set)
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        mUid = uid;
        mToken = token;
        if (save) {
            sp().edit().putString(KEY_UID, uid).putString(KEY_TOKEN, token).apply();
        }
    }

    public void clearLoginInfo() {
        mUid = null;
        mToken = null;
        mMobile = null;
        mUserBean = null;
        mUserItemList = null;
        // The config key is left in place, so the server config and mConfig survive a logout.
        sp().edit().remove(KEY_UID).remove(KEY_TOKEN).remove(KEY_MOBILE)
                .remove(KEY_USER).remove(KEY_USER_ITEMS).apply();
    }

    public void setMobileInfo(String mobile) {
        // A null number is stored as "", which getMobile then reports as no phone bound.
        mMobile = mobile == null ? "" : mobile;
        sp().edit().putString(KEY_MOBILE, mMobile).apply();
    }

    /**
     * true: no phone bound yet
     */
    public boolean getMobile() {
        // null means not yet read and "" means read and empty, so an empty value does not hit
        // preferences again.
        if (mMobile == null) {
            mMobile = sp().getString(KEY_MOBILE, "");
        }
        return TextUtils.isEmpty(mMobile);
    }

    public UserBean getUserBean() {
        if (mUserBean == null) {
            String s = sp().getString(KEY_USER, null);
            if (s != null) {
                mUserBean = JSON.parseObject(s, UserBean.class);
            }
        }
        return mUserBean;
    }

    public void setUserBean(UserBean bean) {
        mUserBean = bean;
        // Passing null to putString removes the key in SharedPreferences, so clearing the bean
        // also clears the stored copy.
        sp().edit().putString(KEY_USER, bean == null ? null : JSON.toJSONString(bean)).apply();
    }

    public List<UserItemBean> getUserItemList() {
        if (mUserItemList == null) {
            String s = sp().getString(KEY_USER_ITEMS, null);
            // With nothing stored the cache becomes an empty list; the returned list is the cached
            // one, so a caller's changes show in memory but are persisted only through
            // setUserItemList.
            mUserItemList = s == null ? new ArrayList<>() : JSON.parseArray(s, UserItemBean.class);
        }
        return mUserItemList;
    }

    public void setUserItemList(List<UserItemBean> list) {
        mUserItemList = list == null ? new ArrayList<>() : list;
        // A null list is saved as the JSON of an empty list, which getUserItemList reads back as
        // empty.
        sp().edit().putString(KEY_USER_ITEMS, JSON.toJSONString(mUserItemList)).apply();
    }

    public ConfigBean getConfig() {
        if (mConfig == null) {
            String s = sp().getString(KEY_CONFIG, null);
            if (s != null) {
                mConfig = JSON.parseObject(s, ConfigBean.class);
            }
        }
        return mConfig;
    }

    /**
     * Fetches the config (Home.getConfig), caches it and calls back; null on failure.
     */
    public void getConfig(final CommonCallback<ConfigBean> callback) {
        HttpClient.getInstance().get("Home.getConfig", "getConfig").execute(new HttpCallback() {
            // Per-request flag set only on a good response, so onFinish, if it runs after one,
            // does not call the callback a second time.
            private boolean mDone;

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A good response needs code 0 and at least one info entry; any other code or an
                // empty array leaves the cache untouched and leaves the reply, null, to onFinish.
                if (code == 0 && info.length > 0) {
                    mConfig = JSON.parseObject(info[0], ConfigBean.class);
                    // The raw string is stored rather than a re-serialized bean, and getConfig()
                    // later parses it the same way.
                    sp().edit().putString(KEY_CONFIG, info[0]).apply();
                    mDone = true;
                    if (callback != null) {
                        callback.callback(mConfig);
                    }
                }
            }

            @Override
            public void onFinish() {
                if (!mDone && callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    /**
     * name of the profit unit
     */
    public String getVotesName() {
        ConfigBean config = getConfig();
        // Empty string when the config is not loaded yet or has no name_votes key.
        return config == null || config.getName_votes() == null ? "" : config.getName_votes();
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
    }

    public void setLaunchTime(long launchTime) {
        mLaunchTime = launchTime;
    }

    public void setPriceVideo(String priceVideo) {
        mPriceVideo = priceVideo;
    }

    public void setPriceVoice(String priceVoice) {
        mPriceVoice = priceVoice;
    }

    public void setPriceChat(String priceChat) {
        mPriceChat = priceChat;
    }

    public void setVideoPublishType(int videoPublishType) {
        mVideoPublishType = videoPublishType;
    }
}
