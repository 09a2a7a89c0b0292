/*
 * Shows a full-width bottom sheet, 250 dp tall, where the user picks a video call or a voice call,
 * each row labelled with its price. The caller sets both prices and both click listeners through
 * the setters before the dialog is shown, because onActivityCreated reads the prices only once.
 * Tapping either row passes the click to the matching listener, if one is set, and then dismisses
 * the dialog.
 */
package com.CyriNix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;

public class SelectTheCallTypeDialog extends AbsDialogFragment implements View.OnClickListener {

    private boolean mCancelable;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_the_call_type;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        // Reports the flag stored by setCancelable; it stays false until that method is called.
        return mCancelable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(250);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RelativeLayout videoCallLayout = (RelativeLayout) findViewById(R.id.video_call);
        RelativeLayout   voiceCallLayout = (RelativeLayout) findViewById(R.id.voice_call);
        TextView videoPrice = (TextView) findViewById(R.id.price_video);
        TextView voicePrice = (TextView) findViewById(R.id.price_voice);

        // Each price is the argument of a localized format string; a price set after this point is
        // not shown, because the text is written only here.
        videoPrice.setText(String.format(WordUtil.getString(R.string.user_home_price_video), this.videoPrice));
        voicePrice.setText(String.format(WordUtil.getString(R.string.user_home_price_voice), this.voicePrice));

        videoCallLayout.setOnClickListener(this);
        voiceCallLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_call) {
            if (mOnVideoCallClickListener != null) {
                mOnVideoCallClickListener.onClick(v);
            }
            // The dialog is dismissed after the listener call, and also when no listener was set.
            dismiss();
        } else if (id == R.id.voice_call) {
            if (mOnVoiceCallClickListener != null) {
                mOnVoiceCallClickListener.onClick(v);
            }
            dismiss();
        }
    }

    //用户资料
    private String videoPrice;
    private String voicePrice;

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public void setVoicePrice(String voicePrice) {
        this.voicePrice = voicePrice;
    }

    private View.OnClickListener mOnVideoCallClickListener;
    private View.OnClickListener mOnVoiceCallClickListener;

    public void setOnVideoCallClickListener(View.OnClickListener onVideoCallClickListener) {
        mOnVideoCallClickListener = onVideoCallClickListener;
    }

    public void setOnVoiceCallClickListener(View.OnClickListener onVoiceCallClickListener) {
        mOnVoiceCallClickListener = onVoiceCallClickListener;
    }
}
