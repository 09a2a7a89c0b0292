/*
 * Runs the second step of setting the teen mode password: the user types the password again and it
 * is compared with the first entry. The first entry arrives in the "pwd" extra and the flow kind
 * arrives in the "type" extra. When the OTP view reports completion and both entries match, the
 * screen saves the teen mode flag as true and the password under "teen_model_pwd". It then closes
 * the activities tracked by ActivityUtil and finishes itself. If the entries differ, it only shows
 * a toast and stays open.
 */
package com.CyriNix.main.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.utils.CustomOtpView;

//青少年模式
public class TeenModelConfirmPwdActivity extends AbsActivity implements CustomOtpView.OnOtpCompletionListener {



    private TextView titleView,mTeenModel;
    private ImageView btnBack;
    private CustomOtpView mEditText;
    private String pwd;

    /**
     * Stays 0 when there is no intent or no "type" extra.
     */
    private int type = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_teen_model_confirm_pwd;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.teen_mode));

        Intent intent = getIntent();
        if(intent!=null){
            // Holds the password entered on the previous screen, which the second entry is checked
            // against.
            pwd = intent.getStringExtra("pwd");
            type = intent.getIntExtra("type",0);
        }

        btnBack = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.titleView);
        mEditText = findViewById(R.id.edit_teen_model_pwd);
        mTeenModel = findViewById(R.id.teen_model);

        // This "enter again" prompt is the default. The switch below replaces it only for type 0
        // ("set password") or type 2 ("reset password"), so type 1 keeps this text.
        mTeenModel.setText("请再次输入监护密码");
        titleView.setTextColor(getResources().getColor(R.color.font_333));
        btnBack.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.font_333)));
        mEditText.setOnOtpCompletionListener(this);
        switch (type){
            case 0:
                mTeenModel.setText("设置密码");
                break;
            case 2:
                mTeenModel.setText("重置密码");
                break;
        }
    }

    @Override
    public void onOtpComplete(String otp) {
        // Reads the text from the view and trims it rather than using the callback argument. For
        // example, a trailing space would not count as a mismatch.
        String password = mEditText.getOtp().trim();
        if(pwd.equals(password)){
            // The flag is set to true for every type once the entries match. TeenModelActivity
            // reads this key in onStart.
            SpUtil.getInstance().setBooleanValue("app_teen_mode",true);
            SpUtil.getInstance().setStringValue("teen_model_pwd",mEditText.getOtp().trim());
            // Closes the activities tracked by ActivityUtil and then this one, so the user does
            // not land back on the password screens.
            ActivityUtil.getInstance().finishAllActivity();
            finish();
        }else {
            ToastUtil.show("两次密码输入不一致");
        }

    }
}
