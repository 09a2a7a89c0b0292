/*
 * Builds the "me" page of the main screen: the header with profile, counts and VIP status, a
 * banner, a four-column grid of menu items and a flipping list of ban notices. In init the header
 * is filled from the cached UserBean in CommonAppConfig. loadData then requests base info, whose
 * result arrives through mCallback and also supplies banners, the family path and feature flags.
 * Taps on header views go through onClick, and taps on grid items go through onItemClick. Both
 * first show the binding dialog when CommonAppConfig.getMobile() is true and drop taps that
 * ClickUtil throttles. onResume reloads only after a real pause, and onDestroy cancels requests by
 * tag name.
 */
package com.CyriNix.main.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.bean.UserItemBean;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.custom.UPMarqueeView;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.ClickUtil;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.PermissionUtil;
import com.CyriNix.common.utils.ProcessResultUtil;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.common.utils.ScreenDimenUtil;
import com.CyriNix.common.utils.StringUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.im.activity.ChatRoomActivity;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.ActScoreActivity;
import com.CyriNix.main.activity.AuthActivity;
import com.CyriNix.main.activity.BanListActivity;
import com.CyriNix.main.activity.BeautyPreviewActivity;
import com.CyriNix.main.activity.BlackListActivity;
import com.CyriNix.main.activity.EditProfileActivity;
import com.CyriNix.main.activity.FamilyActivity;
import com.CyriNix.main.activity.FansActivity;
import com.CyriNix.main.activity.FeedbackActivity;
import com.CyriNix.main.activity.FollowActivity;
import com.CyriNix.main.activity.InviteNewActivity;
import com.CyriNix.main.activity.InviteWebViewActivity;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.MineInviteWebActivity;
import com.CyriNix.main.activity.MyProfitActivity;
import com.CyriNix.main.activity.SettingActivity;
import com.CyriNix.main.activity.TaskNewActivity;
import com.CyriNix.main.activity.VipOpenActivity;
import com.CyriNix.main.adapter.BannerImageAdapter;
import com.CyriNix.main.adapter.MainMeAdapter;
import com.CyriNix.main.bean.BanBean;
import com.CyriNix.main.bean.BannerBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for the header views registered in init and as the action listener of
 * the grid adapter.
 */
public class MainMeViewHolder extends AbsMainViewHolder implements View.OnClickListener, MainMeAdapter.ActionListener {

    private ScrollView mScrollView;
    private RecyclerView mRecyclerView;
    private MainMeAdapter mAdapter;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mID;
    private TextView mFollow;
    private TextView mFans;
    private TextView mFriends;
    private TextView mLookNum;
    private TextView tvVipTitle;
    private TextView tvVipTip;
    private View btnVip;
    private View mBtnFamily;
    private UPMarqueeView mGonggao;
    private String uid;
    private Banner mBanner;
    private FrameLayout mFlBanner;
    private BannerImageAdapter mBannerMeAdapter;
    private List<BannerBean> mBannerList;
    private String mFamilyUrl;
    /**
     * Set in onPause and cleared at the end of onResume, so the first resume after creation does
     * not trigger a reload.
     */
    private boolean mPaused;
    private Drawable mRadioCheckDrawable;
    private Drawable mRadioUnCheckDrawable;

    private boolean mIsAnchorAuth; //是否是主播认证
    private String mBaseInfoJson;

    /**
     * Taken from UserBean.getAuth() == 1 in init and in every showData call. It decides whether
     * the invite button opens its page or shows a toast.
     */
    private boolean mIsAuth;

    /**
     * The callback receives args[0] as a UserBean and args[1] as the base-info JSONObject. It
     * refreshes the header and grid with the current item list before storing the JSON text. A
     * null args array changes nothing.
     */
    private CommonCallback<Object[]> mCallback = new CommonCallback<Object[]>() {
        @Override
        public void callback(Object[] args) {
            List<UserItemBean> list = CommonAppConfig.getInstance().getUserItemList();
            if (args != null) {
                showData((UserBean) args[0], (JSONObject) args[1], list);
                mBaseInfoJson = ((JSONObject) args[1]).toJSONString();
            }
        }
    };
    /**
     * Copied as raw strings from the "isvoice" and "isvideo" keys of base info. They stay null
     * until the first base-info response.
     */
    private String isvoice;
    private String isvideo;

    public MainMeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_me;
    }

    @Override
    public void init() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Top padding equal to the status bar height keeps the scrolled content from starting
        // underneath the status bar.
        mScrollView.setPadding(0, ScreenDimenUtil.getInstance().getStatusBarHeight(), 0, 0);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The menu grid has four columns. The decoration has a transparent color and offsets of 30
        // and 20, and it only sets item offsets without drawing anything.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        ItemDecoration decoration = new ItemDecoration(mContext, 0x00000000, 30, 20);
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new MainMeAdapter(mContext);
        mAdapter.setActionListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mName = (TextView) findViewById(R.id.name);
        mFlBanner = (FrameLayout) findViewById(R.id.fl_banner);
        mBanner = (Banner) findViewById(R.id.banner);
        mID = (TextView) findViewById(R.id.id_val);
        mFollow = (TextView) findViewById(R.id.follow);
        mFans = (TextView) findViewById(R.id.fans);
        mFriends = (TextView) findViewById(R.id.friends);
        tvVipTitle = (TextView) findViewById(R.id.tv_vip_title);
        tvVipTip = (TextView) findViewById(R.id.tv_vip_tip);
        btnVip = findViewById(R.id.btn_vip);
        btnVip.setOnClickListener(this);
        mGonggao = (UPMarqueeView) findViewById(R.id.gonggao);
        mGonggao.setOnClickListener(this);
        mLookNum = (TextView) findViewById(R.id.look_num);
        findViewById(R.id.avatar).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_friends).setOnClickListener(this);
        findViewById(R.id.btn_follow).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        mBtnFamily = findViewById(R.id.btn_family);
        mBtnFamily.setOnClickListener(this);
        findViewById(R.id.btn_invite).setOnClickListener(this);
        findViewById(R.id.btn_profit).setOnClickListener(this);
        findViewById(R.id.btn_fans).setOnClickListener(this);
        findViewById(R.id.btn_wallet).setOnClickListener(this);
        CommonAppConfig appConfig = CommonAppConfig.getInstance();
        UserBean u = appConfig.getUserBean();
        List<UserItemBean> list = appConfig.getUserItemList();
        // When no user is cached, the header keeps its layout defaults until base info arrives.
        // showData here passes a null obj, and this matters because mBannerList and its adapter
        // are only created below.
        if (u != null) {
            mIsAnchorAuth = u.getIsAuthorAuth() == 1;
            mIsAuth = u.getAuth() == 1;
            showData(u, null, list);
        }
        mBannerList = new ArrayList<>();
        // The adapter is given the same list object that showData later clears and refills, so
        // notifyDataSetChanged is enough to show new slides.
        mBannerMeAdapter = new BannerImageAdapter(mContext, mBannerList);
        mBanner.setAdapter(mBannerMeAdapter);
        // The position is checked against the list before use, and a slide with an empty link is
        // ignored. Otherwise the link opens in WebViewActivity with the extra flag false.
        mBanner.setOnBannerListener((data, position) -> {
            if (mBannerList != null && position >= 0 && position < mBannerList.size()) {
                BannerBean bean = mBannerList.get(position);
                if (bean != null) {
                    String link = bean.getLink();
                    if (!TextUtils.isEmpty(link)) {
                        WebViewActivity.forward(mContext, link, false);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens only when the holder is shown and a pause happened since the last
        // resume. mPaused is reset either way, so a hidden holder that resumes will not reload
        // later on its own.
        if (isShowed() && mPaused) {
            loadData();
        }
        mPaused = false;
    }

    @Override
    public void loadData() {
        // The two requests run independently of each other. The base-info result is handled by
        // mCallback, and the notice list is handled inside requestGetNotice.
        MainHttpUtil.getBaseInfo(mCallback);
        requestGetNotice();
    }

    /**
     * u must not be null. obj is null on the call from init and non-null on the call from base
     * info, while list comes from CommonAppConfig.
     */
    private void showData(UserBean u, JSONObject obj, List<UserItemBean> list) {
        uid = u.getId();
        mIsAuth = u.getAuth() == 1;
        ImgLoader.displayAvatar(mContext, u.getAvatarThumb(), mAvatar);
        mName.setText(u.getUserNiceName());
        // Joins an empty prefix with uid, so the ID label shows the user id as text.
        mID.setText(StringUtil.contact("", uid));
        mFollow.setText(StringUtil.toWan(u.getFollows()));
        mFans.setText(StringUtil.toWan(u.getFans()));
        mFriends.setText(u.getFriend_num());
        mLookNum.setText(u.getLook_me_num());
        // The VIP card text comes from the flags cached on the user, so it is refreshed on every
        // showData call.
        initVipInfo(u.getIsvip(), u.getIs_svip(), u.getEndtime());
        // Only the base-info response carries obj. The banner, family URL, "isauthor_auth",
        // "isvoice" and "isvideo" are therefore left unchanged when showData is called from init.
        if (obj != null) {
            // The cached slide list is cleared and refilled in place so the banner adapter sees
            // the new content.
            List<BannerBean> slideList = JSON.parseArray(obj.getString("slide"), BannerBean.class);
            mBannerList.clear();
            mBannerList.addAll(slideList);
            mBannerMeAdapter.notifyDataSetChanged();
            // A family_status of 1 selects the home path, and any other value selects the index
            // path, including a missing key, since getIntValue yields 0. Grid item 32 later joins
            // this path onto CommonAppConfig.HOST.
            mFamilyUrl = obj.getIntValue("family_status") == 1 ? "/Appapi/Family/home" : "/Appapi/Family/index";
            mIsAnchorAuth = obj.getIntValue("isauthor_auth") == 1;
            isvoice = obj.getString("isvoice");
            isvideo = obj.getString("isvideo");
        }
        // A null or empty item list keeps whatever items the grid already shows.
        if (mAdapter != null && list != null && list.size() > 0) {
            mAdapter.setList(list);
        }
    }

    @Override
    public void onItemClick(UserItemBean bean) {
        // The binding check comes before the click throttle, so a blocked tap does not use up a
        // throttle window.
        if (CommonAppConfig.getInstance().getMobile()) {
            DialogUitl.showBindingDialog(mContext);
            return;
        }
        if (!ClickUtil.canClick()) {
            return;
        }
        String link = bean.getHref();
        if (!TextUtils.isEmpty(link)) {
            // Makes sure the link contains a "?": "/page" becomes "/page?", while "/page?a=1" is
            // left unchanged.
            if (!link.contains("?")) {
                link = StringUtil.contact(link, "?");
            }
            // With an href, id 14 is matched before any name. Without an href, the same id 14
            // opens the beauty settings instead.
            if (bean.getId() == 14) {
                InviteWebViewActivity.forward(mContext, link);
            } else if ("家族中心".equals(bean.getName())) {
                FamilyActivity.forward(mContext, link);
            } else if ("我的邀请".equals(bean.getName())) {
                MineInviteWebActivity.forward(mContext, link);
            } else if ("联系客服".equals(bean.getName())) {
                // A separate final copy is needed because the anonymous callback can only capture
                // an effectively final variable.
                String finalLink = link;
                // The cast requires mContext to be a FragmentActivity. The callback opens the page
                // whatever Boolean it receives.
                PermissionUtil.requestWithTip((FragmentActivity) mContext,
                        new CommonCallback<Boolean>() {
                            @Override
                            public void callback(Boolean result) {
                                WebViewActivity.forward(mContext, finalLink);
                            }
                        },
                        WordUtil.getString(R.string.permission_tip_custom_service),
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO);
            } else {
                WebViewActivity.forward(mContext, link);
            }
        } else {
            // Items without an href are dispatched by id, and ids not listed here do nothing.
            switch (bean.getId()) {
                case 2:   //主播认证
                    forwardAuth();
                    break;
                case 14:  //美颜功能设置
                    forwardBeautySetting();
                    break;
                case 16:  //意见反馈
                    FeedbackActivity.forward(mContext);
                    break;
                case 18:
                    // Opens a chat with the customer-service uid taken from the app config.
                    kefu(CommonAppConfig.getInstance().getConfig().getKefu_uid());
                    break;
                case 35:
                    BlackListActivity.forward(mContext);
                    break;
                case 34:
                    mContext.startActivity(new Intent(mContext, ActScoreActivity.class));
                    break;
                case 33:
                    mContext.startActivity(new Intent(mContext, TaskNewActivity.class));
                    break;
                case 32:
                    // The family path is set only by a base-info response, so before that this
                    // item does nothing.
                    if (!TextUtils.isEmpty(mFamilyUrl)) {
                        FamilyActivity.forward(mContext, StringUtil.contact(CommonAppConfig.HOST, mFamilyUrl));
                    }
                    break;
            }
        }
    }

    @Override
    public void onRadioBtnChanged(UserItemBean bean) {

    }

    @Override
    public void onClick(View v) {
        if (CommonAppConfig.getInstance().getMobile()) {
            DialogUitl.showBindingDialog(mContext);
            return;
        }
        if (!ClickUtil.canClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_edit) {
            forwardEditProfile();
        } else if (i == R.id.btn_follow) {
            forwardFollow();
        } else if (i == R.id.avatar) {
            // Fetches the profile for the uid last shown by showData, then routes to the user home
            // with the first info string as raw JSON. A non-zero code shows the server message,
            // and an empty info array does nothing.
            CommonHttpUtil.getUserHome(uid, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (info.length > 0) {
                            ARouter.getInstance().build("/main/UserHomeActivity")
                                    .withString("toUid", uid)
                                    .withString("userBean", info[0])
                                    .navigation();
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        } else if (i == R.id.btn_fans) {
            forwardFans();
        } else if (i == R.id.btn_profit) {
            RouteUtil.forwardLookMe();
        } else if (i == R.id.btn_setting) {
            forwardSetting();
        } else if (i == R.id.btn_vip) {
            mContext.startActivity(new Intent(mContext, VipOpenActivity.class));
        } else if (i == R.id.btn_invite) {
            if (mIsAuth) {
                mContext.startActivity(new Intent(mContext, InviteNewActivity.class));
            } else {
                // The invite page is reachable only when mIsAuth was true in the last showData
                // call or in init.
                ToastUtil.show("请先进行实名认证");
            }
        } else if (i == R.id.btn_wallet) {
            RouteUtil.forwardMyCoin();
        } else if (i == R.id.btn_family) {
            // The family button opens the profit page rather than the family page.
            MyProfitActivity.forward(mContext);
        } else if (i == R.id.gonggao) {
            mContext.startActivity(new Intent(mContext, BanListActivity.class));
        }
    }

    private void requestGetNotice() {
        // Requests the first page of ban records.
        MainHttpUtil.getUserBanList(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) { //成功状态码
                    // Arrays.toString joins the info strings into JSON array text, for example
                    // {"{a}","{b}"} becomes "[{a}, {b}]", which fastjson then parses as a list.
                    List<BanBean> list = JSON.parseArray(Arrays.toString(info), BanBean.class);
                    if (list != null && list.size() > 0) {
                        List<View> items = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // One marquee row is inflated per record without a parent. Only its
                            // TextView, not the inflated root, is handed to the marquee.
                            View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_marquee_textview, null);
                            TextView textView = view.findViewById(R.id.tv_gonggao);
                            BanBean bBean = list.get(i);
                            String name = bBean.getUser_nickname();
                            String reason = bBean.getReason();
                            // Each row reads as nickname, "因", the reason and "被封禁", separated by
                            // spaces.
                            SpannableString textSpan = new SpannableString(name + " " + "因" + " " + reason + " 被封禁");
                            textView.setText(textSpan);
                            items.add(textView);
                        }
                        // The marquee is filled, started and made visible only when at least one
                        // record exists. A failed or empty response leaves it as it was.
                        mGonggao.setViews(items);
                        mGonggao.startFlipping();
                        mGonggao.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Loads the target user's profile and opens a chat room with it. The follow and block flags
     * come from that response, and the last two arguments are true. A non-zero code only shows the
     * server message.
     */
    private void kefu(String toUid) {
        CommonHttpUtil.getUserHome(toUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        UserBean u = JSONObject.parseObject(info[0], UserBean.class);
                        ChatRoomActivity.forward(mContext, u, u.isFollowing(), u.isBlacking(), true, true);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 编辑资料
     */
    private void forwardEditProfile() {
        // The cached user must not be null here. A sex value of 0 is passed to the editor as 2,
        // and any other value is passed unchanged.
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u.getSex() == 0) {
            EditProfileActivity.forward(mContext, 2);
        } else {
            EditProfileActivity.forward(mContext, u.getSex());
        }

    }

    /**
     * 查看关注
     */
    private void forwardFollow() {
        FollowActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
    }

    private void forwardKeFu(String link) {
        WebViewActivity.forward(mContext, link);
    }

    /**
     * 查看粉丝
     */
    private void forwardFans() {
        FansActivity.forward(mContext, CommonAppConfig.getInstance().getUid());
    }

    /**
     * 申请认证
     */
    private void forwardAuth() {
        AuthActivity.forward(mContext);
    }

    /**
     * 用户设置
     */
    private void forwardSetting() {
        Intent intent = new Intent(mContext, SettingActivity.class);
        // The settings screen receives the anchor-auth flag, taken from the cached user or, once
        // loaded, from base info.
        intent.putExtra("auth", mIsAnchorAuth);
        mContext.startActivity(intent);
    }
    private void getMyVip() {
        // Fetches the VIP state separately and redraws the VIP card with the same rules used by
        // showData.
        MainHttpUtil.getMyVip(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    int isvip = obj.getIntValue("isvip");
                    int isSvip = obj.getIntValue("is_svip");
                    String endtime = obj.getString("endtime");
                    initVipInfo(isvip, isSvip, endtime);
                }
            }
        });
    }

    private void initVipInfo(int isVip, int isSvip, String endTime) {
        // The regular VIP flag is checked first, so when both flags are 1 the regular member text
        // is shown. endTime is displayed exactly as received.
        if (1 == isVip) {
            tvVipTip.setText("会员到期日：" + endTime);
            tvVipTitle.setText("您已开通会员");
        } else if (1 == isSvip) {
            tvVipTip.setText("超级会员到期日：" + endTime);
            tvVipTitle.setText("您已开通超级会员");
        } else {
            tvVipTitle.setText("成为会员");
            tvVipTip.setText("开通会员可获得更多权限和福利哦 ~ ~");
        }
    }

    /**
     * 美颜功能设置
     */
    private void forwardBeautySetting() {
        // The cast requires the holder to live inside MainActivity. If it has no
        // ProcessResultUtil, the tap does nothing.
        ProcessResultUtil result = ((MainActivity) mContext).getProcessResultUtil();
        if (result != null) {
            String[] permission = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
            };
            result.requestPermissionsWithTip(permission, WordUtil.getString(R.string.permission_tip_beauty), new CommonCallback<Boolean>() {
                @Override
                public void callback(Boolean granted) {
                    // The preview opens only when every requested permission is granted, as
                    // reported by the callback.
                    if (granted) {
                        mContext.startActivity(new Intent(mContext, BeautyPreviewActivity.class));
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with these names when the holder is destroyed.
        MainHttpUtil.cancel("getBaseInfo");
        MainHttpUtil.cancel("setDisturbSwitch");
        MainHttpUtil.cancel("setVideoSwitch");
        MainHttpUtil.cancel("setVoiceSwitch");
        MainHttpUtil.cancel("setVideoPrice");
        MainHttpUtil.cancel("setVoicePrice");
    }

}
