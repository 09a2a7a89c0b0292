/*
 * Shows the app's main screen: four tab pages in a ViewPager, each built lazily by loadPageData
 * into its own FrameLayout placeholder the first time it is needed. On start it logs in to IM and
 * registers push, checks the sign-in bonus, and initialises the beauty renderer. It also checks
 * teen mode and starts a chained request: it reads the OpenInstall switch, then handles the invite
 * code and version update. IM events arriving over EventBus, together with onResume and page
 * loads, all refresh the unread badge through updateUnreadCount and setUnReadCount. onDestroy
 * undoes the EventBus registration, cancels the tagged requests and clears the launched flag.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.adapter.ViewPagerAdapter;
import com.CyriNix.common.bean.ConfigBean;
import com.CyriNix.common.custom.TabButtonGroup;
import com.CyriNix.common.event.ExitEvent;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.pay.PayCallback;
import com.CyriNix.common.pay.PayPresenter;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.ProcessResultUtil;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.VersionUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.dynamic.activity.AbsDynamicActivity;
import com.CyriNix.dynamic.activity.DynamicPublishActivity;
import com.CyriNix.im.bean.ImMessageBean;
import com.CyriNix.im.event.ImUnReadCountEvent;
import com.CyriNix.im.event.ImUserMsgEvent;
import com.CyriNix.im.interfaces.AllUnReadMsgCountCallback;
import com.CyriNix.im.utils.ImMessageUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.AuthBean;
import com.CyriNix.main.bean.BonusInfoBean;
import com.CyriNix.main.dialog.VersionUpdateDialogFragment;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.interfaces.MainAppBarLayoutListener;
import com.CyriNix.main.views.AbsMainViewHolder;
import com.CyriNix.main.views.MainDynamicViewHolder;
import com.CyriNix.main.views.MainHomeViewHolder;
import com.CyriNix.main.views.MainMeViewHolder;
import com.CyriNix.main.views.MainMessageViewHolder;
import com.CyriNix.one.dialog.ChatChargeDialogFragment;
import com.CyriNix.video.utils.VideoStorge;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.faceunity.nama.FURenderer;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.push.TIMPushCallback;
import com.tencent.qcloud.tim.push.TIMPushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面
 */

public class MainActivity extends AbsDynamicActivity implements MainAppBarLayoutListener {

    private ViewPager mViewPager;
    private TabButtonGroup mTabButtonGroup;
    /**
     * Four placeholders whose index equals the page position; each stays empty until loadPageData
     * attaches the matching view holder to it.
     */
    private List<FrameLayout> mViewList;
    /**
     * One slot per page, null until loadPageData creates the holder; its length of 4 must match
     * mViewList and the switch in loadPageData.
     */
    private AbsMainViewHolder[] mViewHolders;
    private MainHomeViewHolder mHomeViewHolder;
    private MainDynamicViewHolder mMainDynamicViewHolder;
    private MainMessageViewHolder mMessageViewHolder;
    private MainMeViewHolder mMeViewHolder;
    /**
     * Both flags come from the intent extras written by forward(Context, boolean, boolean) and
     * default to false.
     */
    private boolean mFirstLogin;
    private boolean mIsShowRecommend;
    public TextView mRedPoint;
    /**
     * Milliseconds of the last back press that showed the exit toast; starting at 0 means the
     * first press always shows the toast.
     */
    private long mLastClickBackTime;
    private ProcessResultUtil mProcessResultUtil;
    private boolean isAnchor = false;
    /**
     * Written by checkOpenInstallSwitch from the server response and stays 0 until it arrives;
     * getAgentCode reads OpenInstall install data only when it is 1.
     */
    private int openinstallSwitch;

    /**
     * Created and configured once on the first openChargeWindow call, then reused by every later
     * charge dialog.
     */
    private PayPresenter mPayPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        super.main();
        Intent intent = getIntent();
        loginIM();
        mFirstLogin = intent.getBooleanExtra("firstLogin", false);
        mIsShowRecommend = intent.getBooleanExtra("showRecommend", false);
        mRedPoint = findViewById(R.id.red_point);
        mTabButtonGroup = findViewById(R.id.tab_group);
        mViewPager = findViewById(R.id.viewPager);
        // With four pages, a limit of 4 keeps every page that has been created alive, so switching
        // tabs does not destroy holder views.
        mViewPager.setOffscreenPageLimit(4);

        //腾讯im  推送消息
        pushInit();

        mViewList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mTabButtonGroup.setViewPager(mViewPager);
        // Only positions 0 and 1 react; mHomeViewHolder used here is created further down by
        // loadPageData(0, false).
        mTabButtonGroup.setOnClickRefreshListener(new TabButtonGroup.OnClickListener() {
            @Override
            public void onClickRefresh(int position) {
                if (position == 0) {
                    mHomeViewHolder.refresh();
                } else if (position == 1 && mMainDynamicViewHolder != null){
                    mMainDynamicViewHolder.refresh();
                }
            }
        });
        // Must be allocated before loadPageData is called below, because loadPageData returns at
        // once while mViewHolders is null.
        mViewHolders = new AbsMainViewHolder[4];
        mProcessResultUtil = new ProcessResultUtil(this);
        // Needed for the @Subscribe methods to receive IM and exit events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        CommonAppConfig.getInstance().setLaunched(true);
        // The launch time is stored in seconds, not milliseconds.
        CommonAppConfig.getInstance().setLaunchTime(System.currentTimeMillis() / 1000);
        // Starts the chain: the switch response triggers getAgentCode, which handles the invite
        // code and the version update dialog.
        checkOpenInstallSwitch();
        checkSign();
        // Passes the launching intent to OpenInstall; onNewIntent does the same for intents
        // delivered later.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        // Only the home page is built at start, and forceload false means its loadData is not
        // called here; the other pages are built on first selection.
        loadPageData(0, false);
        // loadPageData can return before creating the holder, so the home holder may still be
        // null.
        if (mHomeViewHolder != null) {
            mHomeViewHolder.setShowed(true);
            mHomeViewHolder.setCurrentPage(0);
        }
        //初始化美颜
        initThirdBeauty();
        //是否开启青少年模式
        checkTeenModel();
    }

    /**
     * Registers Tencent IM push under the IM app id; both callbacks only log the result.
     */
    private void pushInit() {
        int appId = CommonAppConfig.TX_IM_APP_Id;
        TIMPushManager.getInstance().registerPush(this, appId, "YOUR_TIM_PUSH_APP_KEY", new TIMPushCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("chanchuan", data.toString());
            }

            @Override
            public void onError(int errCode, String errMsg, Object data) {
                Log.e("chanchuan", errCode + "-------" + errMsg);
            }
        });
    }

    private void loginIM() {
        ImMessageUtil.getInstance().loginImClient(CommonAppConfig.getInstance().getUid());
    }

    /**
     * FURenderer setup runs on a new thread so main() does not wait for it; it is given the
     * application context.
     */
    private void initThirdBeauty() {
        Thread thread = new Thread(() -> {
            FURenderer.getInstance().setup(getApplicationContext());
        });
        thread.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    /**
     * 底部按钮 点击事件
     */
    public void mainClick(View v) {
        // When CommonAppConfig.getMobile() returns true, the binding dialog is shown instead and
        // neither button acts.
        if (CommonAppConfig.getInstance().getMobile()) {
            DialogUitl.showBindingDialog(mContext);
            return;
        }
        if (!canClick()) {
            return;
        }
        // Publishing goes through the permission request first; btn_start opens MainFindActivity
        // without a type extra, so it reads 0.
        if (v.getId() == R.id.btn_to_publish) {
            checkPermissions();
        }else  if (v.getId() == R.id.btn_start) {
            MainFindActivity.forward(this);
        }
    }
    /**
     * Reads the "app_teen_mode" preference and, when true, opens TeenModelActivity on top of this
     * screen.
     */
    private void checkTeenModel(){
        if(SpUtil.getInstance().getBooleanValue("app_teen_mode")){
            Intent intent = new Intent(mContext,TeenModelActivity.class);
            startActivity(intent);
        }

    }
    /**
     * 加载页面数据
     */
    private void loadPageData(int position, boolean forceload) {
        if (mViewHolders == null) {
            return;
        }
        AbsMainViewHolder viewHolder = mViewHolders[position];
        if (viewHolder == null) {
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout frameLayout = mViewList.get(position);
                if (frameLayout == null) {
                    return;
                }
                switch (position) {
                    case 0:
                        mHomeViewHolder  = new MainHomeViewHolder(mContext, frameLayout);
                        viewHolder=mHomeViewHolder;
                        // Only the home holder reports app bar changes, and they go to
                        // onOffsetChanged here.
                        mHomeViewHolder.setAppBarLayoutListener(this);
                        break;
                    case 1:
                        mMainDynamicViewHolder = new MainDynamicViewHolder(mContext, frameLayout);
                        viewHolder=mMainDynamicViewHolder;
                        break;
                    case 2:
                        mMessageViewHolder = new MainMessageViewHolder(mContext, frameLayout);
                        viewHolder=mMessageViewHolder;
                        break;
                    case 3:
                        mMeViewHolder = new MainMeViewHolder(mContext, frameLayout);
                        viewHolder=mMeViewHolder;
                        break;
                }
                // A position with no case leaves viewHolder null and stops here without caching
                // anything.
                if (viewHolder == null) {
                    return;
                }
                mViewHolders[position] = viewHolder;
                viewHolder.addToParent();
                // Attaching and subscribing happen once per page, because the cached holder skips
                // this block on later calls.
                viewHolder.subscribeActivityLifeCycle();
            }
        }
        // Page selection passes true, so loadData runs on every selection, even for an existing
        // holder; selecting tab 2 twice calls its loadData twice.
        if (forceload) {
            if (viewHolder != null) {
                viewHolder.loadData();
            }
        }
        // Each call also refreshes the badge and repeats the IM login with the current uid.
        updateUnreadCount();
        ImMessageUtil.getInstance().loginImClient(CommonAppConfig.getInstance().getUid());
    }


    /**
     * Asks for bonus info and opens SignActivity when it is active. Arrays.toString wraps the info
     * strings in brackets separated by ", ", so each string must be JSON object text for
     * parseArray. For example, bonus_switch "1" with bonus_day "3" opens the sign page, while "1"
     * with "0" does not.
     */
    private void checkSign() {
        MainHttpUtil.requestBonus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        List<BonusInfoBean> mSignList=JSON.parseArray(Arrays.toString(info),BonusInfoBean.class);
                        if (mSignList != null && mSignList.isEmpty() == false) {
                            // Both fields go through Integer.parseInt, so the server must send
                            // them as integer strings.
                            int isSign = Integer.parseInt(mSignList.get(0).getBonus_switch());
                            int bonusDay = Integer.parseInt(mSignList.get(0).getBonus_day());
                            if (isSign == 1 && bonusDay != 0) {
                                SignActivity.forward(mContext);
                            }
                        } else {
                            // The toast appears only when parsing yields no items; a non-zero code
                            // or an empty info array is silent.
                            ToastUtil.show("签到数据错误");
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取配置，处理邀请码及版本更新
     */

    private void getAgentCode() {
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                if (bean != null && openinstallSwitch == 1) {
                    OpenInstall.getInstall(new AppInstallAdapter() {
                        @Override
                        public void onInstall(AppData appData) {
                            String data = appData.getData();
                            if (TextUtils.isEmpty(data)) {
                                checkAgent();
                            } else {
                                String code = null;
                                try {
                                    JSONObject jsonObject = JSON.parseObject(data);
                                    code = jsonObject.getString("inviteCode");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (TextUtils.isEmpty(code)) {
                                    checkAgent();
                                } else {
                                    MainHttpUtil.setAgent(code, new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String[] info) {
                                            Log.d("OpenInstall", "setAgent Response: code=" + code + ", msg=" + msg);
                                        }
                                    });
                                }

                            }
                        }
                    });
                } else {
                    checkAgent();
                }

                // The update check runs independently of the invite path. A URL ending in ".apk"
                // opens the in-app update fragment, and any other URL goes to
                // VersionUtil.showDialog. endsWith needs the download URL to be non-null.
                if (bean != null && !VersionUtil.isLatest(bean.getVersion())) {
                    String downloadApkUrl = bean.getDownloadApkUrl();
                    if (downloadApkUrl.endsWith(".apk")) {
                        VersionUpdateDialogFragment fragment = new VersionUpdateDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("downloadApkUrl", bean.getDownloadApkUrl());
                        bundle.putString("updateDes", bean.getUpdateDes());
                        bundle.putString("version", bean.getVersion());
                        bundle.putString("forceUpdate", bean.getForce_update());
                        fragment.setArguments(bundle);
                        fragment.show(getSupportFragmentManager(), "versionUpdateDialogFragment");
                    } else {
                        VersionUtil.showDialog(mContext, bean.getUpdateDes(), bean.getDownloadApkUrl(), bean.getForce_update());
                    }
                }
            }
        });
    }

    /**
     * 代理相关检测
     */
    private void checkAgent() {
        MainHttpUtil.checkAgent(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    obj.getIntValue("isfill");
                    obj.getIntValue("ismust");
                }
            }
        });
    }

    /**
     * Reads openinstall_switch from the checkAgent response; fastjson's getIntValue gives 0 for a
     * missing key. getAgentCode runs only when code is 0 and info is non-empty, so otherwise
     * neither the invite code nor the version update is checked.
     */
    private void checkOpenInstallSwitch() {
        MainHttpUtil.checkAgent(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    openinstallSwitch = obj.getIntValue("openinstall_switch");

                    getAgentCode();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns to the foreground.
        updateUnreadCount();
    }

    /**
     * Fetches the total unread count asynchronously; an empty or null result leaves the badge as
     * it is.
     */
    private void updateUnreadCount() {
        ImMessageUtil.getInstance().getAllUnReadMsgCount(new AllUnReadMsgCountCallback() {
            @Override
            public void onCallback(String msgCount) {
                if (!TextUtils.isEmpty(msgCount)) {
                    setUnReadCount(msgCount);
                }
            }
        });
    }

    /**
     * 发布动态时权限申请
     */
    private void checkPermissions() {
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
        };
        mProcessResultUtil.requestPermissionsWithTip(permissions, WordUtil.getString(R.string.permission_tip_dynamic_public), new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean tipped) {
                // 申请完权限后跳转到发布页面
                startActivity(new Intent(mContext, DynamicPublishActivity.class));
            }
        });
    }



    /**
     * On selection, it builds or reloads the page and refreshes home when home is chosen. It then
     * marks the selected holder as shown and every other created holder as not shown.
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            loadPageData(position, true);
            if (mHomeViewHolder != null && position == 0) {
                mHomeViewHolder.refresh();
            }
            if (mViewHolders != null) {
                for (int i = 0; i < mViewHolders.length; i++) {
                    AbsMainViewHolder holder = mViewHolders[i];
                    if (holder != null) {
                        holder.setShowed(position == i);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public static void forward(Context context) {
        forward(context, false, false);
    }

    /**
     * Extras written here are read back in main() as mFirstLogin and mIsShowRecommend.
     */
    public static void forward(Context context, boolean firstLogin, boolean showRecommend) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("firstLogin", firstLogin);
        intent.putExtra("showRecommend", showRecommend);
        context.startActivity(intent);
    }

    /**
     * App bar changes from the home holder arrive here and are ignored.
     */
    @Override
    public void onOffsetChanged(boolean open) {
    }

    public void forwardUserHome(String uid) {
        RouteUtil.forwardUserHome(uid);
    }

    /**
     * Returns the single ProcessResultUtil created in main(), which onDestroy releases.
     */
    public ProcessResultUtil getProcessResultUtil() {
        return mProcessResultUtil;
    }

    /**
     * 未读私信数变化
     */
    @Subscribe
    public void onImUnReadCountEvent(ImUnReadCountEvent e) {
        updateUnreadCount();
    }

    @Subscribe
    public void onImUserMsgEvent(ImUserMsgEvent e) {
        updateUnreadCount();
    }

    /**
     * 在线新消息推送过来的通知
     */
    @Subscribe
    public void onNewMsg(ImMessageBean bean) {
        updateUnreadCount();
    }

    @Subscribe
    public void onExitEvent(ExitEvent e) {
        // Closes this screen when any ExitEvent is posted.
        finish();
    }

    /**
     * 设置未读消息数量
     */
    private void setUnReadCount(String msgCount) {
        if (mRedPoint != null) {
            if ("0".equals(msgCount)) {
                if (mRedPoint.getVisibility() != View.GONE) {
                    mRedPoint.setVisibility(View.GONE);
                }
            } else {
                if (mRedPoint.getVisibility() != View.VISIBLE) {
                    mRedPoint.setVisibility(View.VISIBLE);
                }
                try {
                    int count = Integer.parseInt(msgCount);
                    if (count > 99) {
                        mRedPoint.setText("99+");
                    } else {
                        mRedPoint.setText(msgCount);
                    }
                } catch (NumberFormatException e) {
                    mRedPoint.setText(msgCount);
                }
            }

        }
    }
    /**
     * The presenter is built on first use with the order service names and the Alipay callback
     * URL. Payment success triggers checkPayResult, and failure does nothing. Each call opens a
     * new ChatChargeDialogFragment that shares this presenter.
     */
    public void openChargeWindow() {
        if (mPayPresenter == null) {
            mPayPresenter = new PayPresenter((AbsActivity) mContext);
            mPayPresenter.setServiceNameAli("Charge.getAliOrder");
            mPayPresenter.setServiceNameWx("Charge.getWxOrder");
            mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_COIN_URL);
            mPayPresenter.setServiceNameNd("Charge.GetNiudunOrder");
            mPayPresenter.setServiceNameLakala("Charge.getLakalaOrder");
            mPayPresenter.setServiceNameSand("Charge.GetSandeOrder");
            mPayPresenter.setPayCallback(new PayCallback() {
                @Override
                public void onSuccess() {
                    if (mPayPresenter != null) {
                        mPayPresenter.checkPayResult();
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
        ChatChargeDialogFragment fragment = new ChatChargeDialogFragment();
        fragment.setPayPresenter(mPayPresenter);
        fragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "ChatChargeDialogFragment");
    }


    /**
     * Wake-up data is only logged; the field is nulled in onDestroy.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    /**
     * Saves the selected tab so the same page can be restored after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewPager != null) {
            outState.putInt("CurrentItem", mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to page 0 when nothing was saved. The tab is set without animation, and only
        // when it differs from the current one, and the tab group is kept in step.
        int pos = savedInstanceState.getInt("CurrentItem", 0);
        if (mViewPager != null && pos != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(pos, false);
        }
        if (mTabButtonGroup != null) {
            mTabButtonGroup.setCurPosition(pos);
        }
    }

    /**
     * Two presses within 2000 ms exit. With the last press at 10000, a press at 11500 (diff 1500)
     * exits, while one at 13000 (diff 3000) shows the toast again and becomes the new reference.
     */
    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        if (time - mLastClickBackTime > 2000) {
            mLastClickBackTime = time;
            ToastUtil.show(R.string.main_click_next_exit);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Request tags are cancelled, and the permission helper and video storage are released, before
     * super.onDestroy. Marking the app as not launched reverses the flag set in main().
     */
    @Override
    protected void onDestroy() {
        wakeUpAdapter = null;
        if (mTabButtonGroup != null) {
            mTabButtonGroup.cancelAnim();
        }
        EventBus.getDefault().unregister(this);
        MainHttpUtil.cancel("getConfig");
        MainHttpUtil.cancel("checkAgent");
        CommonHttpUtil.cancel("setLocaiton");
        if (mProcessResultUtil != null) {
            mProcessResultUtil.release();
        }
        CommonAppConfig.getInstance().setLaunched(false);
        VideoStorge.getInstance().clear();
        super.onDestroy();
    }


}
