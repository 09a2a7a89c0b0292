/*
 * Holds one album photo: its id and the thumbnail address that ShowHomeDialogFragment loads for
 * display.
 */
package com.CyriNix.main.bean;

/**
 * 相册照片
 */
public class PhotoBean {

    private String mId;
    private String mThumb;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getThumb() {
        return mThumb;
    }

    public void setThumb(String thumb) {
        mThumb = thumb;
    }
}
