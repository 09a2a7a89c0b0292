/*
 * Builds the header pager of the personal home page from the user's album thumbnails, falling back
 * to the avatar when there are none. loadData requests the album, turns the response into a list
 * of image URLs and hands it to showPhotos, which rebuilds one full-size ImageView page per URL.
 * The page listener and showPhotos both set mCurrentPos and then call showIndex, so the "n/total"
 * label follows the selected page. init must run before loadData, because the response writes to
 * the pager and label it finds. A tap on any image posts a HomeHeadClickEvent on the default
 * EventBus.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.CyriNix.common.adapter.ViewPagerAdapter;
import com.CyriNix.common.event.HomeHeadClickEvent;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.views.AbsViewHolder;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.UserHomeActivity;
import com.CyriNix.main.bean.PhotoBean;
import com.CyriNix.main.http.MainHttpConsts;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人主页头部：用户相册的照片（没有照片时显示头像），点击放大
 */
public class UserHomeFirstViewHolder extends AbsViewHolder {

    /**
     * Zero-based index of the page being shown; reset to 0 whenever the photos are rebuilt.
     */
    public int mCurrentPos;
    private String mToUid;
    private ViewPager mViewPager;
    private TextView mIndex;
    /**
     * One FrameLayout page per photo URL, in URL order.
     */
    private final List<FrameLayout> mViewList = new ArrayList<>();

    public UserHomeFirstViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home_first;
    }

    @Override
    public void init() {
        mViewPager = findViewById(R.id.photo_pager);
        mIndex = findViewById(R.id.photo_index);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPos = position;
                showIndex();
            }
        });
    }

    public void loadData() {
        MainHttpUtil.getMyAlbum(1, mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<String> urls = new ArrayList<>();
                // A non-zero code is not reported; it leaves urls empty so the avatar fallback
                // below still runs.
                if (code == 0) {
                    for (PhotoBean bean : JSON.parseArray(Arrays.toString(info), PhotoBean.class)) {
                        urls.add(bean.getThumb());
                    }
                }
                // The fallback needs the hosting activity's user object, so it applies only when
                // the context is a UserHomeActivity; otherwise, or if that object is null, urls
                // stays empty and the pager is given no pages.
                if (urls.isEmpty() && mContext instanceof UserHomeActivity) {
                    JSONObject obj = ((UserHomeActivity) mContext).getUserObj();
                    if (obj != null) {
                        urls.add(obj.getString("avatar"));
                    }
                }
                showPhotos(urls);
            }
        });
    }

    private void showPhotos(List<String> urls) {
        // Clearing first keeps old pages from piling up when loadData runs again.
        mViewList.clear();
        for (String url : urls) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new HomeHeadClickEvent());
                }
            });
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImgLoader.display(mContext, url, imageView);
            mViewList.add(frameLayout);
        }
        // A new adapter is set instead of updating the old one, so the pager starts over at the
        // first page, which is why mCurrentPos is reset to 0 here.
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mCurrentPos = 0;
        showIndex();
    }

    private void showIndex() {
        // The label is hidden for zero or one photo; with three photos and the second one selected
        // it reads "2/3".
        mIndex.setVisibility(mViewList.size() > 1 ? View.VISIBLE : View.GONE);
        mIndex.setText((mCurrentPos + 1) + "/" + mViewList.size());
    }

    /**
     * 头部只有照片，没有视频可暂停
     */
    public void setVideoPause(boolean pause) {
    }

    /**
     * 头部只有照片，没有视频可静音
     */
    public void setVideoMute(boolean mute) {
    }

    @Override
    public void onDestroy() {
        // Cancels the pending album request by its tag.
        MainHttpUtil.cancel(MainHttpConsts.GET_MY_ALBUM);
        super.onDestroy();
    }
}
