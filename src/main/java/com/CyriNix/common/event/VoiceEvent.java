package com.CyriNix.common.event;

/**
 * A voice clip started (true) or stopped (false) playing.
 */
public class VoiceEvent {
    private boolean mPlaying;

    public VoiceEvent(boolean playing) {
        mPlaying = playing;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
