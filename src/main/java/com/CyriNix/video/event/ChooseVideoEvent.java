/*
 * Carries the path of a chosen local video, fixed once in the constructor.
 */
package com.CyriNix.video.event;

/**
 * 选好的本地视频
 */
public class ChooseVideoEvent {

    private String mVideoPath;

    public ChooseVideoEvent(String videoPath) {
        mVideoPath = videoPath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }
}
