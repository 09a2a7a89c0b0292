package com.CyriNix.common.upload;

import java.util.List;

public interface UploadStrategy {
    /**
     * uploads every bean's origin file (images compressed first when compress is true), fills the remote
     * name and URL and calls back once with the same list
     */
    void upload(List<UploadBean> list, boolean compress, UploadCallback callback);
}
