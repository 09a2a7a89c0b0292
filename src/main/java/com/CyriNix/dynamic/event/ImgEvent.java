/*
 * EventBus payload that carries the list of picked images as upload beans.
 */
package com.CyriNix.dynamic.event;

import com.CyriNix.common.upload.UploadBean;

import java.util.List;

/**
 * 选好的图片
 */
public class ImgEvent {

    private List<UploadBean> mImgBeanList;

    public ImgEvent(List<UploadBean> imgBeanList) {
        mImgBeanList = imgBeanList;
    }

    public List<UploadBean> getImgBeanList() {
        return mImgBeanList;
    }
}
