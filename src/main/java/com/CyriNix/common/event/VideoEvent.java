package com.CyriNix.common.event;

/**
 * A video clip started (true) or stopped (false) playing.
 */
public class VideoEvent {
    private boolean mPlaying;

    public VideoEvent(boolean playing) {
        mPlaying = playing;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
