/*
 * Dialog for converting a diamond balance. It shows the balance passed to the constructor,
 * previews the typed amount multiplied by the configured conversion rate, and on confirm sends the
 * amount to the server. A success code of 0 triggers ProfitDialogCallback, while other codes show
 * the server message as a toast. The dialog closes as soon as the request is sent, without waiting
 * for the reply.
 */
package com.CyriNix.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.ScreenDimenUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.http.MainHttpUtil;

import java.math.BigInteger;

public class ProfitDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private TextView mTitle;
    private EditText mEditTxt;
    private TextView mContent;
    private long mMoney = 0;
    private TextView mMoneyDesc;
    /**
     * Conversion rate read from the app config in onActivityCreated; the preview multiplies the
     * typed amount by it.
     */
    private int mRate;
    private ProfitDialogCallback mCallback;


    /**
     * mMoney is only used to build the balance line in the content text.
     */
    public ProfitDialogFragment(long money) {
        this.mMoney = money;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_profit_tip;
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
        // Screen width minus 95dp, height fitted to its content, centered on screen.
        params.width = ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(95);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Returning true for the back key consumes it, so back does not close this dialog,
            // while every other key passes on.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, android.view.KeyEvent keyEvent) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mEditTxt = (EditText) findViewById(R.id.edit);
        mMoneyDesc = (TextView) findViewById(R.id.money_desc);
        // Integer.parseInt throws NumberFormatException when the configured rate is not a plain
        // integer.
        mRate = Integer.parseInt(CommonAppConfig.getInstance().getConfig().getDiamond_conver_rate());
        mContent.setText("账户:" + mMoney + "钻石");
        mEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // BigInteger keeps the product exact at any length, so an input of 25 at rate 10
                // shows 250. Blank text shows 0, and text that is not an integer makes the
                // BigInteger constructor throw NumberFormatException.
                String trim = mEditTxt.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    mMoneyDesc.setText("0");
                } else {
                    BigInteger amount = new BigInteger(trim);
                    BigInteger rate = BigInteger.valueOf(mRate);
                    BigInteger result = amount.multiply(rate);
                    mMoneyDesc.setText(String.valueOf(result));
                }
            }
        });
    }

    public void setProfitDialogCallback(ProfitDialogCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            dismiss();
        } else if (i == R.id.btn_confirm) {
            if (mEditTxt != null) {
                // Sends the raw field text, without the trim applied for the preview.
                MainHttpUtil.duiDiamond(mEditTxt.getText().toString(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            if (mCallback != null) {
                                mCallback.onLoadClick();
                            }
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
            }
            // Dismisses at once, so the response and the callback arrive after the dialog has
            // closed.
            dismiss();
        }
    }

    public interface ProfitDialogCallback {
        void onLoadClick();
    }


    @Override
    public void onDestroy() {
        // Clears the base class's context reference before teardown.
        mContext = null;
        super.onDestroy();
    }




}
