/*
 * Feeds BannerBean images to the banner library, which supplies the holder and its image view;
 * onBindView only loads each bean's image into that view through ImgLoader.
 */
package com.CyriNix.main.adapter;

import android.content.Context;

import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.main.bean.BannerBean;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * 轮播图，每个 BannerBean 一张图；持有传入的同一个列表
 */
public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter<BannerBean> {

    /**
     * Kept because ImgLoader needs a context to load images.
     */
    private Context mContext;

    public BannerImageAdapter(Context context, List<BannerBean> list) {
        super(list);
        mContext = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
        ImgLoader.display(mContext, data.getImage(), holder.imageView);
    }
}
