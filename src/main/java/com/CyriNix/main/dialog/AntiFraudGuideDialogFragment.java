/*
 * Builds a cancelable dialog from dialog_anti_fraud_guide, centered and fixed at 278dp wide,
 * through the base dialog fragment's layout, style, cancel and window hooks. Each of its two
 * buttons writes "0" under the "newUser" key through SpUtil and then dismisses the dialog.
 */
package com.CyriNix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.main.R;

/**
 * 功能：防诈骗引导弹窗
 *
 */

public class AntiFraudGuideDialogFragment extends AbsDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_anti_fraud_guide;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        // A dismissal that does not go through the two buttons does not run their handlers, so
        // "newUser" is left unchanged.
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The 278dp width is converted to pixels for the screen's density, while the height wraps
        // the content.
        params.width = DpUtil.dp2px(278);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The button lookups below run only after this call, once the dialog's layout exists, so
        // both buttons can be found.
        super.onActivityCreated(savedInstanceState);

        //关闭
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            SpUtil.getInstance().setStringValue("newUser","0");
            dismiss();
        });

        //查看详情
        findViewById(R.id.btn_detail).setOnClickListener(v -> {
            // This button runs the same steps as the close button: it writes the flag and
            // dismisses, and opens nothing else.
            SpUtil.getInstance().setStringValue("newUser","0");
            dismiss();
        });

    }


}
