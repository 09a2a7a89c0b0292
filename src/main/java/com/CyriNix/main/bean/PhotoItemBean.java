/*
 * Holds one photo slot on the profile editor: a path that is either a web address or a local file,
 * plus a server photo id when set.
 */
package com.CyriNix.main.bean;

/**
 * 编辑资料页的一张照片：服务器的（有photoId）或本地的
 */
public class PhotoItemBean {

    private String mFilePath;//网址或本地路径
    private String mPhotoId;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setPhotoId(String photoId) {
        mPhotoId = photoId;
    }
}
