/*
 * Shows a cancelable, centered dialog 280dp wide whose message turns the first occurrence of a
 * link phrase into a clickable span that opens a web page. Callers set content, link, confirm text
 * and listener before the views are built, since onActivityCreated reads them once. Both buttons
 * dismiss, and only confirm then calls the listener.
 */
package com.CyriNix.main.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.main.R;

/**
 * 请用户同意协议：内容里的 linkText 链接到 url，确认后回调
 */
public class AgreementTipDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private String mContent;
    private String mLinkText;
    private String mUrl;
    private String mConfirmText;
    private View.OnClickListener mOnConfirmClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mainui_agreement_tip;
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
        params.width = DpUtil.dp2px(280);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Call before the dialog is shown; the values are read only in onActivityCreated, so later
     * changes do not update the text.
     */
    public void setContent(String content, String linkText, String url) {
        mContent = content;
        mLinkText = linkText;
        mUrl = url;
    }

    public void setConfirmText(String confirmText) {
        mConfirmText = confirmText;
    }

    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView content = (TextView) findViewById(R.id.content);
        TextView btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Null or empty confirm text keeps the layout's default label.
        if (!TextUtils.isEmpty(mConfirmText)) {
            btnConfirm.setText(mConfirmText);
        }
        // Without content the buttons still work, but the text view keeps whatever the layout set.
        if (mContent == null) {
            return;
        }
        SpannableString text = new SpannableString(mContent);
        // Only the first match is linked; e.g. content "Read the Terms now" with linkText "Terms"
        // gives start 5 and a span over 5..10. No match or no link text gives -1 and plain text.
        int start = TextUtils.isEmpty(mLinkText) ? -1 : mContent.indexOf(mLinkText);
        if (start >= 0) {
            final int linkColor = ContextCompat.getColor(mContext, R.color.mainui_accent);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebViewActivity.forward(mContext, mUrl);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(linkColor);
                    // Replaces the default link look: accent colour and no underline.
                    ds.setUnderlineText(false);
                }
            }, start, start + mLinkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without a LinkMovementMethod the span would not receive taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        content.setText(text);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs; the cancel button only dismisses.
        dismiss();
        if (v.getId() == R.id.btn_confirm && mOnConfirmClickListener != null) {
            mOnConfirmClickListener.onClick(v);
        }
    }
}
