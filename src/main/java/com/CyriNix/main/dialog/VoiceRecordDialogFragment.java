/*
 * Bottom dialog that records a voice clip with MediaRecorder. The record button toggles: with no
 * recorder it starts one that writes AAC audio in an MPEG-4 file named voice_intro.m4a in the
 * cache directory; otherwise it stops, releases and shows the elapsed whole seconds. mRecorder
 * doubles as the recording flag, so it must be nulled whenever recording ends, and onDestroy
 * releases it if the dialog closes mid-recording.
 */
package com.CyriNix.main.dialog;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;

import java.io.File;

/**
 * 录制语音介绍：点一下开始，再点一下停止，录音存到缓存目录
 */
public class VoiceRecordDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private TextView mTip;
    private TextView mBtnRecord;
    private MediaRecorder mRecorder;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not affect the shown length.
     */
    private long mStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mainui_voice_record;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTip = (TextView) findViewById(R.id.tip);
        mBtnRecord = (TextView) findViewById(R.id.btn_record);
        mBtnRecord.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            dismiss();
        } else if (mRecorder == null) {
            startRecord();
        } else {
            stopRecord();
        }
    }

    private void startRecord() {
        // Every recording uses this same path in the cache directory.
        File file = new File(mContext.getCacheDir(), "voice_intro.m4a");
        mRecorder = new MediaRecorder();
        // MediaRecorder needs source, format, encoder and output set in this order before prepare
        // and start. On any failure the recorder is released and the labels stay in the idle
        // state.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            ToastUtil.show(R.string.mainui_voice_record_failed);
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mTip.setText(R.string.mainui_voice_recording);
        mBtnRecord.setText(R.string.mainui_voice_stop);
    }

    private void stopRecord() {
        try {
            // stop throws if no valid audio was captured, e.g. when stopped right after start; the
            // error is logged and the recorder is still released.
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
        // Integer division truncates: 2.9 seconds of recording shows as 2.
        long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
        mTip.setText(getString(R.string.mainui_voice_recorded, seconds));
        mBtnRecord.setText(R.string.mainui_voice_again);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // Nulling after release sends the next tap back to startRecord.
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseRecorder();
        super.onDestroy();
    }
}
