/*
 * Carries one file through an upload. The caller sets the origin file and the type. The uploader
 * reads them and fills in the remote name and URL. A bean without an origin file is skipped and
 * gets an empty name.
 */
package com.CyriNix.common.upload;

import java.io.File;

/**
 * One file to upload and, after the upload, its stored name and URL.
 */
public class UploadBean {
    /**
     * Beans of this type are never compressed, even when compression is requested. Other type
     * values are treated as images.
     */
    public static final int VIDEO = 2;

    private File mOriginFile;
    private int mType;
    /**
     * Null until uploaded. The uploader sets it to "" when there is no origin file.
     */
    private String mRemoteFileName;
    private String mRemoteAccessUrl;

    public UploadBean() {
    }

    public UploadBean(File originFile) {
        mOriginFile = originFile;
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    public void setOriginFile(File originFile) {
        mOriginFile = originFile;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }

    public String getRemoteAccessUrl() {
        return mRemoteAccessUrl;
    }

    public void setRemoteAccessUrl(String remoteAccessUrl) {
        mRemoteAccessUrl = remoteAccessUrl;
    }
}
