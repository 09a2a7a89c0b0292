package com.CyriNix.main.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.CyriNix.common.CommonAppConfig;

/**
 * 启动页: a stored login goes to the main screen, otherwise to the login screen.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonAppConfig appConfig = CommonAppConfig.getInstance();
        // the config (default avatars, ...) is read by the screens after login
        appConfig.getConfig(null);
        if (!TextUtils.isEmpty(appConfig.getUid()) && !TextUtils.isEmpty(appConfig.getToken())) {
            MainActivity.forward(this);
        } else {
            LoginTypeActivity.forward();
        }
        finish();
    }
}
