/*
 * Gets the list once at the end, with success false after a failed file.
 */
package com.CyriNix.common.upload;

import java.util.List;

public interface UploadCallback {
    void onFinish(List<UploadBean> list, boolean success);
}
