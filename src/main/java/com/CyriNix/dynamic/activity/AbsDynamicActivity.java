/*
 * Plays one voice clip of a post at a time and counts its seconds down in a TextView the subclass
 * hands in. Callers give the length and label through setVoiceInfo, then call playVoice;
 * pauseVoice, resumeVoice and stopVoice act on the same player, and starting or stopping posts a
 * VoiceEvent on EventBus. The countdown is a Runnable on a main-looper Handler: it is posted once
 * playback starts and removed whenever the player pauses or is released.
 */
package com.CyriNix.dynamic.activity;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 有动态列表的页面：播放动态的语音，在给定的 TextView 里倒数剩余秒数
 */
public abstract class AbsDynamicActivity extends AbsActivity {

    /**
     * Null when nothing is loaded; releasePlayer is the only place that clears it.
     */
    private MediaPlayer mVoicePlayer;
    private TextView mVoiceTextView;
    private int mVoiceLength;
    /**
     * Seconds still to show for the current clip, while mVoiceLength keeps the full length for
     * resetting the label.
     */
    private int mVoiceLeft;
    /**
     * Main looper, so the tick can set the TextView directly.
     */
    private final Handler mVoiceHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run takes one second off and shows it, reposting itself while time is left; for a
     * 3-second clip the label reads 2", 1", 0" and then the tick stops.
     */
    private final Runnable mVoiceTick = new Runnable() {
        @Override
        public void run() {
            if (mVoiceLeft > 0) {
                mVoiceLeft--;
            }
            showVoiceTime(mVoiceLeft);
            if (mVoiceLeft > 0) {
                mVoiceHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 下一段语音的秒数和显示它的 TextView
     */
    public void setVoiceInfo(int length, TextView textView) {
        // Before the label changes, the old row gets its full length back; this must run before
        // mVoiceLength is overwritten, since it still holds the old clip's length.
        if (mVoiceTextView != null && mVoiceTextView != textView) {
            showVoiceTime(mVoiceLength);
        }
        mVoiceLength = length;
        mVoiceTextView = textView;
    }

    public void playVoice(String url) {
        // Drops any earlier player and its pending tick, so only one clip and one countdown run.
        releasePlayer();
        // Reads the length from the last setVoiceInfo, so that call has to come first.
        mVoiceLeft = mVoiceLength;
        try {
            mVoicePlayer = new MediaPlayer();
            mVoicePlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mVoicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // The countdown starts here, not in playVoice, so it lines up with the audio
                    // rather than the network load.
                    mVoiceHandler.postDelayed(mVoiceTick, 1000);
                }
            });
            mVoicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            mVoicePlayer.setDataSource(url);
            // Preparation runs in the background; onPrepared then starts playback.
            mVoicePlayer.prepareAsync();
            // Posted as soon as loading begins, before any sound is heard.
            EventBus.getDefault().post(new VoiceEvent(true));
        } catch (Exception e) {
            // A bad url or state lands here; stopVoice frees the half-built player and resets the
            // label.
            stopVoice();
        }
    }

    public void pauseVoice() {
        // Acts only while audio is actually playing.
        if (mVoicePlayer != null && mVoicePlayer.isPlaying()) {
            mVoicePlayer.pause();
            // Removing the tick freezes mVoiceLeft, so a later resume continues from there.
            mVoiceHandler.removeCallbacks(mVoiceTick);
            EventBus.getDefault().post(new VoiceEvent(false));
        }
    }

    public void resumeVoice(String url) {
        // Without a player, resuming restarts the clip from its full length.
        if (mVoicePlayer == null) {
            playVoice(url);
        } else if (!mVoicePlayer.isPlaying()) {
            mVoicePlayer.start();
            // The countdown picks up from the seconds left at pause.
            mVoiceHandler.postDelayed(mVoiceTick, 1000);
            EventBus.getDefault().post(new VoiceEvent(true));
        }
    }

    public void stopVoice() {
        // The stop event is posted only when a player existed, but the label is reset in either
        // case.
        if (mVoicePlayer != null) {
            releasePlayer();
            EventBus.getDefault().post(new VoiceEvent(false));
        }
        showVoiceTime(mVoiceLength);
    }

    private void releasePlayer() {
        // The tick is removed before release so a queued run cannot fire after the player is gone.
        mVoiceHandler.removeCallbacks(mVoiceTick);
        if (mVoicePlayer != null) {
            mVoicePlayer.release();
            mVoicePlayer = null;
        }
    }

    private void showVoiceTime(int seconds) {
        if (mVoiceTextView != null) {
            // Writes seconds followed by a double quote, e.g. 7 becomes 7".
            mVoiceTextView.setText(seconds + "\"");
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses the clip; coming back needs an explicit resumeVoice.
        pauseVoice();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player and its pending tick before the activity goes away.
        stopVoice();
        super.onDestroy();
    }
}
