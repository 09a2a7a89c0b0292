/*
 * Wraps a Dialog built from dialog_notice in chained setters. builder() creates the dialog and
 * looks up its views, so it must run before any setter or show(); calling it again starts over
 * with a fresh dialog. Both buttons stay hidden until their setter gives them text and a listener.
 */
package com.CyriNix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.CyriNix.common.R;

/**
 * Title, text and two buttons; a button runs its listener and closes the dialog. builder() starts a new dialog.
 */
public class NoticeDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mContent;
    private TextView mBtnPositive;
    private TextView mBtnNegative;

    public NoticeDialog(Context context) {
        mContext = context;
    }

    public NoticeDialog builder() {
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(R.layout.dialog_notice);
        mTitle = mDialog.findViewById(R.id.title);
        mContent = mDialog.findViewById(R.id.content);
        mBtnPositive = mDialog.findViewById(R.id.btn_positive);
        mBtnNegative = mDialog.findViewById(R.id.btn_negative);
        // Hidden by default, so a dialog with only one button set shows only that button.
        mBtnPositive.setVisibility(View.GONE);
        mBtnNegative.setVisibility(View.GONE);
        return this;
    }

    public NoticeDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public NoticeDialog setCancelOutside(boolean cancelOutside) {
        mDialog.setCanceledOnTouchOutside(cancelOutside);
        return this;
    }

    public NoticeDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public NoticeDialog setContent(String content) {
        mContent.setText(content);
        return this;
    }

    /**
     * @param fraction part of the screen width
     */
    public NoticeDialog setDialogWidth(float fraction) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is a fraction of the screen width in pixels: 0.8 on a 1080 px screen gives 864
        // px.
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * fraction);
        window.setAttributes(params);
        return this;
    }

    public NoticeDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(mBtnPositive, text, listener);
    }

    public NoticeDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(mBtnNegative, text, listener);
    }

    private NoticeDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and then the dialog closes; with a null
                // listener the button only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
