/*
 * Full-screen cancelable dialog that plays the local video whose path arrives in the "videoPath"
 * argument, with a close button that dismisses it. Playback stops when its view is destroyed.
 */
package com.CyriNix.dynamic.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.CyriNix.common.dialog.AbsDialogFragment;
import com.dynamic.R;

/**
 * 播放选好的本地视频（参数 "videoPath"）
 */
public class VideoDialogFragment extends AbsDialogFragment {

    private VideoView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video;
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
        // Both dimensions fill the screen, so the dialog covers it fully.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mVideoView = (VideoView) findViewById(R.id.video_view);
        Bundle bundle = getArguments();
        String path = bundle != null ? bundle.getString("videoPath") : null;
        // Missing arguments or path leave the VideoView empty and nothing plays.
        if (path != null) {
            mVideoView.setVideoPath(path);
            mVideoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        if (mVideoView != null) {
            // Stops the player before the base class tears down the view, so audio ends with the
            // dialog.
            mVideoView.stopPlayback();
        }
        super.onDestroyView();
    }
}
