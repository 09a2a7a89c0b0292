/*
 * Teen mode password entry. With "type" 1 the mode is on, and a code matching the stored
 * "teen_model_pwd" turns "app_teen_mode" off and closes the screen, while a wrong code shows an
 * error and allows retry. Any other type is the first entry of a new password: the code and type
 * are passed to TeenModelConfirmPwdActivity, which takes over, and this screen finishes.
 */
package com.CyriNix.main.activity;

import android.content.Intent;
import android.widget.TextView;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.utils.CustomOtpView;

//青少年模式 第一次输入密码: type 0 设置密码(再到确认页), type 1 模式已开启, 输入正确的密码关闭
public class TeenModelPwdActivity extends AbsActivity implements CustomOtpView.OnOtpCompletionListener {

    private CustomOtpView mEditText;
    /**
     * 1 means check the password to turn the mode off; any other value means set a new one.
     */
    private int mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teen_model_pwd;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.teen_mode));
        // Defaults to 0, so a caller that sets no type gets the set-password flow.
        mType = getIntent().getIntExtra("type", 0);
        TextView tip = findViewById(R.id.teen_model);
        tip.setText(mType == 1 ? R.string.teen_mode_pwd_input : R.string.teen_mode_pwd_set);
        mEditText = findViewById(R.id.edit_teen_model_pwd);
        mEditText.setOnOtpCompletionListener(this);
    }

    @Override
    public void onOtpComplete(String otp) {
        // Read back from the view and trimmed, so surrounding spaces never count.
        String pwd = mEditText.getOtp().trim();
        if (mType == 1) {
            // The stored value defaults to null, and equals(null) is false, so with no stored
            // password no code can match.
            if (pwd.equals(SpUtil.getInstance().getStringValue("teen_model_pwd", null))) {
                SpUtil.getInstance().setBooleanValue("app_teen_mode", false);
                ToastUtil.show(R.string.teen_mode_closed);
                finish();
            } else {
                ToastUtil.show(R.string.teen_mode_pwd_error);
            }
            return;
        }
        // Only the entered code and type go forward; the confirm screen decides whether the
        // password is saved.
        Intent intent = new Intent(this, TeenModelConfirmPwdActivity.class);
        intent.putExtra("pwd", pwd);
        intent.putExtra("type", mType);
        startActivity(intent);
        // Finished so that going back from the confirm screen does not return here.
        finish();
    }
}
