/*
 * Builds a user profile screen with three parts: a header area in mUserHead filled by
 * UserHomeFirstViewHolder, a collapsing app bar whose scroll fades in a top title and pauses or
 * resumes the header video, and a two-page ViewPager with a MagicIndicator tab strip. init() must
 * run before loadData(), because loadData reads the views and the pager that init looks up. Page
 * view holders are built lazily by loadPageData the first time a page is shown, then cached in
 * mViewHolders. EventBus handlers, registered at the end of init and unregistered in onDestroy,
 * keep the follow label in step and coordinate pausing and muting of the header video with
 * dialogs, voice playback and video events.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.adapter.ViewPagerAdapter;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.custom.BackgroundPagerTitleView;
import com.CyriNix.common.custom.RatioRoundImageView;
import com.CyriNix.common.event.FollowEvent;
import com.CyriNix.common.event.HomeHeadClickEvent;
import com.CyriNix.common.event.VideoEvent;
import com.CyriNix.common.event.VoiceEvent;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.utils.CommonIconUtil;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.StringUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.UserHomeActivity;
import com.CyriNix.main.dialog.ShowHomeDialogFragment;
import com.CyriNix.main.utils.MainIconUtil;
import com.CyriNix.one.views.AbsUserHomeViewHolder;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomeViewHolder extends AbsMainViewHolder implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Sizes both mViewHolders and mViewList. titles has two entries and loadPageData only builds
     * holders for positions 0 and 1, so a larger value would leave the extra pages empty.
     */
    private static final int PAGE_COUNT = 2;
    private MyViewPager mViewPager;
    private MagicIndicator mIndicator;
    private TextView mTitleView;

    private FrameLayout mUserHead;
    /**
     * Cache of page holders indexed by pager position; a null slot means that page has not been
     * built yet.
     */
    private AbsUserHomeViewHolder[] mViewHolders;
    /**
     * One empty container per page, created up front so the adapter has views to show; page
     * holders attach themselves into these later.
     */
    private List<FrameLayout> mViewList;

    private String mToUid;
    private ImageView mBtn_more;
    private TextView mName;
    private TextView mID;
    private ImageView mSex;
    private TextView mTvFollow;
    private RatioRoundImageView cover;
    private RatioRoundImageView onlineStatus;
    private ImageView mAuth;
    private ImageView mVip;

    private LinearLayout mBtnChat;
    private UserBean mUserBean;

    private AppBarLayout mAppBarLayout;
    private View mTopTitle;
    /**
     * Last alpha applied to mTopTitle, as computed in onOffsetChanged. Comparing against it skips
     * repeated setAlpha calls, and its values 1 and 0 mark the collapsed and expanded ends.
     */
    private float mRate;
    /**
     * isStop and isPlay latch the pause and resume in onOffsetChanged so each fires once per reach
     * of an end, not on every offset callback.
     */
    private boolean isStop;
    private boolean isPlay;

    private UserHomeDetailViewHolder mDetailViewHolder;
    private UserDynamicViewHolder mDynamicViewHolder;
    private UserHomeFirstViewHolder homeFirstViewHolder;

    public UserHomeViewHolder(Context context, ViewGroup parentView, String toUid, UserBean userBean) {
        super(context, parentView, toUid, userBean);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // args[0] must be the target uid String and args[1] the UserBean, the same order the
        // constructor passes them; any other order would fail these casts.
        mToUid = (String) args[0];
        mUserBean = (UserBean) args[1];

    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home;
    }

    @Override
    public void init() {
        addStatusHeight();
        LinearLayout mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom bar is shown only when the signed-in user's sex differs from this profile's;
        // when they match it is hidden.
        if (CommonAppConfig.getInstance().getUserBean().getSex() != mUserBean.getSex()){
            mLlBottom.setVisibility(View.VISIBLE);
        }else {
            mLlBottom.setVisibility(View.GONE);
        }
        mName = (TextView) findViewById(R.id.name);
        mID = (TextView) findViewById(R.id.id_val);
        mTvFollow = (TextView) findViewById(R.id.tv_follow);
        mSex= (ImageView) findViewById(R.id.sex);
        cover = (RatioRoundImageView) findViewById(R.id.cover);
        onlineStatus = (RatioRoundImageView) findViewById(R.id.iv_online_status);
        mBtn_more = (ImageView) findViewById(R.id.btn_more);
        mAuth = (ImageView) findViewById(R.id.auth);
        mVip = (ImageView) findViewById(R.id.vip);
        mBtnChat = (LinearLayout) findViewById(R.id.btn_chat);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mAppBarLayout.addOnOffsetChangedListener(this);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        mUserHead = (FrameLayout) findViewById(R.id.fl_head);
        mTitleView = (TextView) findViewById(R.id.titleView);
        mTopTitle = findViewById(R.id.fl_top);
        // Posting defers the measurement until after layout, when getHeight is no longer 0. The
        // app bar child then gets a minimum height equal to the top title's height.
        mTopTitle.post(new Runnable() {
            @Override
            public void run() {
                if (mTopTitle != null) {
                    int topTitleHeight = mTopTitle.getHeight();
                    if (topTitleHeight > 0) {
                        View view = findViewById(R.id.app_bar_child_view);
                        if (view != null) {
                            view.setMinimumHeight(topTitleHeight);
                        }
                    }
                }
            }
        });

        // The guard stops a second header holder from being created if init runs again; release()
        // sets this field back to null.
        if (homeFirstViewHolder == null) {
            homeFirstViewHolder = new UserHomeFirstViewHolder(mContext, mUserHead, mToUid);
            homeFirstViewHolder.addToParent();
            homeFirstViewHolder.subscribeActivityLifeCycle();
            homeFirstViewHolder.loadData();
        }

        // With two pages and a limit of 1, both pages stay attached once they have been created.
        mViewPager.setOffscreenPageLimit(1);
        mViewHolders = new AbsUserHomeViewHolder[PAGE_COUNT];
        mViewList = new ArrayList<>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        // The adapter only receives the empty containers; nothing is put into them until
        // loadPageData runs for that position.
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selection calls loadPageData, which builds the holder on the first visit
                // and calls loadData on every visit, so returning to a tab reloads it.
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /******   start 初始化 indicator        *******/
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        // Title order matches page positions: index 0 is the detail page and index 1 the dynamic
        // page built in loadPageData.
        final String[] titles = {WordUtil.getString(R.string.user_detail), WordUtil.getString(R.string.active)};
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BackgroundPagerTitleView titleView = new BackgroundPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.font_999));
                titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.font_333));
                titleView.setGravity(Gravity.CENTER);
                titleView.setText(titles[index]);
                titleView.setTextSize(14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            // Switching the pager item fires onPageSelected, which in turn loads
                            // that page.
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the line the fixed 16dp width set below instead of the width
                // of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(16));
                indicator.setLineHeight(DpUtil.dp2px(4));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setVisibility(View.VISIBLE);
                indicator.setColors(ContextCompat.getColor(mContext, R.color.global));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Only the width of the divider matters here: overriding getIntrinsicWidth to 20dp turns
        // each middle divider into a 20dp gap between titles.
        ColorDrawable colorDrawable=  new ColorDrawable(){
            @Override
            public int getIntrinsicWidth() {
                return DpUtil.dp2px(20);
            }
        };
        titleContainer.setDividerDrawable(colorDrawable);
        // Binding forwards the pager's scroll and selection changes to the indicator, so the line
        // follows swipes as well as taps.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        /******   end 初始化 indicator        *******/

        EventBus.getDefault().register(this);
        // Your own profile shows the edit icon in the more button; any other uid shows the more
        // icon.
        if (mToUid.equals(CommonAppConfig.getInstance().getUid())) {
            mBtn_more.setImageResource(R.mipmap.icon_bianji);
        } else {
            mBtn_more.setImageResource(R.mipmap.icon_video_more);
        }
    }

    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // position comes from the pager or its current item, so it stays below PAGE_COUNT and
        // indexes the cache directly.
        AbsUserHomeViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout parent = mViewList.get(position);
                if (parent == null) {
                    return;
                }
                // Only positions 0 and 1 map to holders; for any other position vh stays null and
                // the method returns at the check below without caching anything.
                if (position == 0) {
                    vh = mDetailViewHolder = new UserHomeDetailViewHolder(mContext, parent, mToUid);
                }
                else if (position == 1) {
                    vh = mDynamicViewHolder = new UserDynamicViewHolder(mContext, parent, mToUid, DpUtil.dp2px(106), DpUtil.dp2px(50));
                }
                if (vh == null) {
                    return;
                }
                // The holder is cached before it is attached, so later selections skip creation
                // and go straight to loadData.
                mViewHolders[position] = vh;
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
            }
        }
        // This is reached for both a newly built holder and a cached one.
        if (vh != null) {
            vh.loadData();
        }
    }

    @Override
    public void loadData() {
        // Returns early until the activity has a user object. The cast assumes mContext is a
        // UserHomeActivity.
        if( ((UserHomeActivity)mContext).getUserObj() == null){
            return;
        }
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        if (mViewPager != null) {
            // Loads the current page explicitly, since ViewPager does not fire onPageSelected for
            // the first page it shows.
            loadPageData(mViewPager.getCurrentItem());
        }
        if (mUserBean != null) {
            if (mName!=null)  mName.setText(mUserBean.getUserNiceName());
            // mAuth and mVip are used without null checks, unlike the views around them, so they
            // depend on init having run first.
            mAuth.setVisibility(mUserBean.isAlAuth() ? View.VISIBLE : View.GONE);
            mVip.setVisibility(mUserBean.isVip() ? View.VISIBLE : View.GONE);
            if (mTitleView != null){
                mTitleView.setText(mUserBean.getUserNiceName());
            }
            if (mID != null) {
                mID.setText(StringUtil.contact("", mUserBean.getId()));
            }
            if (mSex!= null) {
                mSex.setImageResource(CommonIconUtil.getSexIcon((mUserBean.getSex())));
            }
            if (cover != null && mUserBean != null) {
                ImgLoader.display(mContext, mUserBean.getAvatar(), cover);
            }
            if (onlineStatus != null && mUserBean != null) {
                Drawable onLineColor = MainIconUtil.getOnLineColor(mUserBean.getOnLineStatus());
                onlineStatus.setBackgroundDrawable(onLineColor);
            }

            // An attent2 value of 1 means the user is followed, the same convention that
            // onFollowEvent uses for isAttention.
            setFollow(mUserBean.getAttent2() == 1);
        }
    }

    /**
     * Changes only the field: page holders and the header holder that already exist keep the uid
     * they were built with.
     */
    public void setToUid(String toUid) {
        mToUid = toUid;
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no further events reach this holder once release() has cleared
        // the header holder.
        EventBus.getDefault().unregister(this);
        release();
        super.onDestroy();
    }

    @Override
    public void release() {
        // After release the header holder is null, and most handlers below check for that before
        // using it.
        if(homeFirstViewHolder != null){
            homeFirstViewHolder.removeFromParent();
        }
        homeFirstViewHolder = null;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Float division scaled by 2 makes the title fully opaque at half the scroll range. For
        // example, an offset of -75 with a range of 300 gives 75/300*2 = 0.5, and an offset of
        // -150 gives 1.0; larger offsets are clamped to 1.
        float rate = (float) (verticalOffset * -1) / appBarLayout.getTotalScrollRange() * 2;
        if (rate >= 1) {
            rate = 1;
        }
        if (mRate != rate) {
            mRate = rate;
            mTopTitle.setAlpha(rate);
        }
        // When fully collapsed the header video is paused once. When fully expanded it resumes
        // only if the header's mCurrentPos is 0, but isPlay is set either way, so no resume is
        // retried until the bar has collapsed again.
        if (mRate == 1 && !isStop) {
            if (homeFirstViewHolder != null) {
                homeFirstViewHolder.setVideoPause(true);
            }
            isPlay = false;
            isStop = true;
        } else if (mRate == 0 && !isPlay){
            if (homeFirstViewHolder != null) {
                if (homeFirstViewHolder.mCurrentPos == 0){
                    homeFirstViewHolder.setVideoPause(false);
                }
            }
            isPlay = true;
            isStop = false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Keeps the label and the cached bean in step with follow changes of this page's user made
        // elsewhere.
        if (!mToUid.equals(e.getToUid())) {
            return;
        }
        // Runs on the main thread per the subscription, so updating the TextView here is allowed.
        setFollow(e.getIsAttention() == 1);
        if (mUserBean != null) {
            mUserBean.setAttent(e.getIsAttention());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeHeadClickEvent(HomeHeadClickEvent e) {
        // isShowDialog stops dialogs from stacking: it is set after show() and cleared only in the
        // dismiss listener. It is a field, so declaring it below this method has no effect on the
        // order.
        if(!isShowDialog){
            if (homeFirstViewHolder != null){
                homeFirstViewHolder.setVideoPause(true);
            }
            ShowHomeDialogFragment dialogFragment = new ShowHomeDialogFragment();
            //弹窗隐藏，播放视频
            dialogFragment.setOnDialogDismissListener(new ShowHomeDialogFragment.IOnDialogDismissListener() {
                @Override
                public void onDismiss() {
                    if (homeFirstViewHolder != null){
                        // On dismiss, playback resumes only when mCurrentPos is 0 and stays paused
                        // otherwise; the video is always unmuted.
                        homeFirstViewHolder.setVideoPause(homeFirstViewHolder.mCurrentPos != 0);
                    }
                    isShowDialog = false;
                    if (homeFirstViewHolder != null){
                        homeFirstViewHolder.setVideoMute(false);
                    }
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("toUid",mToUid);
            if (homeFirstViewHolder != null){
                // When the header holder has been released, the bundle carries only the uid and no
                // position.
                bundle.putInt("position",homeFirstViewHolder.mCurrentPos);
            }
            dialogFragment.setArguments(bundle);
            // The cast assumes mContext is an AbsActivity, whose fragment manager hosts the
            // dialog.
            dialogFragment.show(((AbsActivity)mContext).getSupportFragmentManager(),"ShowHomeDialogFragment");
            isShowDialog = true;
        }
    }
    private boolean isShowDialog;


    /**
     * 语音播放时视频静音，播放结束后取消静音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceEvent(VoiceEvent e) {
        if (e.isPlaying()){
            if (homeFirstViewHolder != null){
                homeFirstViewHolder.setVideoMute(true);
            }
        }else {
            if (homeFirstViewHolder != null){
                homeFirstViewHolder.setVideoMute(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent e) {
        // Only playing events are handled, by unmuting; stop events leave the mute state as it is.
        // Unlike the other handlers, this one has no null check on the header holder.
        if (e.isPlaying()){
            homeFirstViewHolder.setVideoMute(false);
        }
    }
    /**
     * Shows "已关注" when followed and "关注" otherwise; it does nothing before init has found
     * mTvFollow.
     */
    public void setFollow(boolean isFollow) {
        if (mTvFollow != null)
            mTvFollow.setText(isFollow ? "已关注" : "关注");
    }
}
