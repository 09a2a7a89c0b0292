// Stand-in for AndroidPicker (cn.qqtheme.framework.popup.ConfirmPopup), not served by Maven Central: a bottom
// dialog with cancel, title and confirm over the picker's columns; confirm hands the pick to onSubmit().
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ConfirmPopup {

    protected final Activity activity;
    private final Dialog mDialog;
    private CharSequence mTitleText = "";
    private CharSequence mCancelText = "取消";
    private CharSequence mSubmitText = "确定";

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
        mDialog = new Dialog(activity);
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        top.setPadding(padding, padding, padding, padding);
        TextView cancel = makeButton(mCancelText, Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = makeButton(mTitleText, Color.BLACK);
        title.setGravity(Gravity.CENTER);
        TextView submit = makeButton(mSubmitText, Color.rgb(0xFF, 0x68, 0x6F));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top);
        root.addView(makeCenterView());
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private TextView makeButton(CharSequence text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        return view;
    }
}
