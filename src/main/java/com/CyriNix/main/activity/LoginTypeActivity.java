/*
 * Presents the login choices: third-party login through MobLoginUtil (a WeChat button plus the
 * server-listed types), carrier one-key login through OneKeyLoginManager, and a separate
 * verification-code screen. Every path except the "phone" list item first requires the agreement
 * checkbox (mChecked). The getLoginInfo response builds the login-type list and the clickable
 * agreement tip, and it fills msgArrays, which openLoginAuth later reads. Successful logins
 * converge on onLoginSuccess, which stores credentials; getBaseUserInfo then opens the profile
 * setup or the main screen. A posted LoginSuccessEvent finishes this activity, and onDestroy
 * unregisters it and cancels pending requests by tag.
 */
package com.CyriNix.main.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.CommonAppContext;
import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.event.LoginSuccessEvent;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.common.mob.LoginData;
import com.CyriNix.common.mob.MobBean;
import com.CyriNix.common.mob.MobCallback;
import com.CyriNix.common.mob.MobLoginUtil;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.LoginTypeAdapter;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.utils.ConfigUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvetia.sdk.OneKeyLoginManager;
import com.zalvetia.sdk.listener.OneKeyLoginListener;
import com.zalvetia.sdk.listener.OpenLoginAuthListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnItemClickListener<MobBean> so that taps on the adapter's login-type items arrive in
 * onItemClick.
 */
public class LoginTypeActivity extends AbsActivity implements OnItemClickListener<MobBean> {

    /**
     * Starts as "phone" and is overwritten with the LoginData type whenever loginByThird runs.
     */
    private String mLoginType = "phone";
    /**
     * Agreement acceptance. It starts false, is flipped only by the checkbox, and is checked
     * before every login path except the "phone" list item.
     */
    private boolean mChecked;
    private Drawable mCheckedDrawable;
    private Drawable mUnCheckedDrawable;
    private ImageView mLoginCheckBox;
    private MobLoginUtil mLoginUtil;
    private ObjectAnimator mAnimator;
    /**
     * mFirstLogin and mIsShowRecommend are set from the isreg and issexrecommend flags in
     * onLoginSuccess and read by getBaseUserInfo to choose the next screen.
     */
    private boolean mFirstLogin;
    private boolean mIsShowRecommend;
    private TextView mBtnMobileLogin;
    private TextView mBtnVerifyLogin;
    private View mRoot;

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed, and CLEAR_TASK
     * empties the task so this screen ends up alone in it.
     */
    public static void forward() {
        Intent intent = new Intent(CommonAppContext.sInstance, LoginTypeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_type;
    }

    /**
     * Created lazily on the first openLoginAuth call and reused for later attempts.
     */
    private Dialog loading;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    private HttpCallback mGetCodeCallback;
    private Handler mHandler;
    /**
     * Seconds left in the resend countdown. It starts at TOTAL (60) and is reset to TOTAL when it
     * reaches zero.
     */
    private int mCount = TOTAL;
    private TextView mTvLogin, mTvSendSms;
    private String mDevicePhone;
    private boolean mHasGetCode;
    private static final int TOTAL = 60;

    @Override
    protected void main() {
        // Registration is needed for onLoginSuccessEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
        mRoot = findViewById(R.id.root);
        mCheckedDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_login_agreement_checked);
        mUnCheckedDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_login_agreement_uncheck);
        mLoginCheckBox = (ImageView) findViewById(R.id.btn_login_check);
        mLoginCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and the image together so the picture always matches the state
                // that the login paths check.
                mChecked = !mChecked;
                mLoginCheckBox.setImageDrawable(mChecked ? mCheckedDrawable : mUnCheckedDrawable);
            }
        });
        findViewById(R.id.weChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLoginUtil exists only after getLoginInfo returns a non-empty type list, so
                // until then WeChat taps do nothing.
                if (mLoginUtil == null) {
                    return;
                }
                if (!mChecked) {
                    ToastUtil.show(R.string.login_check_tip);
                    return;
                }
                // The dialog is dismissed only in onFinish; onError and onCancel add no further
                // handling.
                final  Dialog dialog = DialogUitl.loginAuthDialog(mContext);
                dialog.show();
                mLoginUtil.execute("wx", new MobCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // A non-null result is cast to LoginData and passed to loginByThird, which
                        // checks the agreement again before calling the server.
                        if (data != null) {
                            loginByThird((LoginData) data);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        // SMS resend countdown, one tick per second
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message decrements and reschedules itself 1000 ms later while time remains.
                // Starting from 60, the label shows "59s" down to "1s", and the message that
                // brings mCount to 0 takes the else branch.
                mCount--;
                if (mCount > 0) {
                    mTvSendSms.setText(mCount + "s");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mTvSendSms.setText("重新获取");
                    // Resetting here lets the next countdown start again from the full 60 seconds.
                    mCount = TOTAL;
                    if (mTvSendSms != null) {
                        mTvSendSms.setEnabled(true);
                    }
                }
            }
        };
        MainHttpUtil.getLoginInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only info[0] is parsed. Its login_type field is itself a JSON string array,
                // which MobBean.getLoginTypeList turns into list items.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<MobBean> loginList = MobBean.getLoginTypeList(JSON.parseObject(obj.getString("login_type"), String[].class));
                    // With an empty or missing list, the RecyclerView stays unconfigured and
                    // mLoginUtil stays null, which disables the WeChat button and non-phone items.
                    if (loginList != null && loginList.size() > 0) {
                        mRecyclerView = findViewById(R.id.recyclerView);
                        mRecyclerView.setHasFixedSize(true);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        LoginTypeAdapter adapter = new LoginTypeAdapter(mContext, loginList);
                        adapter.setOnItemClickListener(LoginTypeActivity.this);
                        mRecyclerView.setAdapter(adapter);
                        mLoginUtil = new MobLoginUtil();
                    }
                    TextView tvTip = LoginTypeActivity.this.findViewById(R.id.tip);
                    if (tvTip != null) {
                        // login_alert carries the tip text (login_title) and a message array of
                        // title/url objects. An empty title returns early, leaving msgArrays empty
                        // and the tip text unchanged.
                        JSONObject loginAlert = obj.getJSONObject("login_alert");
                       String loginTitle = loginAlert.getString("login_title");
                       if(TextUtils.isEmpty(loginTitle)){
                           return;
                       }
                        SpannableString content = new SpannableString(loginTitle);
                        JSONArray messages = JSON.parseArray(loginAlert.getString("message"));
                        int size = messages.size();
                        // Every message is appended to msgArrays in server order, even when its
                        // title is absent from the text, because openLoginAuth takes URLs from
                        // positions 0 and 1.
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = messages.getJSONObject(i);
                            msgArrays.add(jsonObject);
                            String title = jsonObject.getString("title");
                            // indexOf matches only the first occurrence. For example, a
                            // 14-character title found at index 10 gets a span covering characters
                            // 10 to 24, and a title not found gets no span.
                            int index = loginTitle.indexOf(title);
                            if(index>=0){
                                // Each span is colored color_ff686f with no underline and opens
                                // its own message's url in WebViewActivity.
                                content.setSpan(new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(ContextCompat.getColor(mContext,R.color.color_ff686f));
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        WebViewActivity.forward(mContext,jsonObject.getString("url"),false);
                                    }
                                },index,index+title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        tvTip.setText(content);
                        // LinkMovementMethod is what delivers taps to ClickableSpan; the
                        // transparent highlight stops a colored background from appearing on
                        // press.
                        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
                        tvTip.setHighlightColor(Color.TRANSPARENT);
                    }


                }
            }
        });
        mBtnMobileLogin = findViewById(R.id.btn_mobile);
        mBtnMobileLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check happens inside openLoginAuth itself.
                openLoginAuth();
            }
        });

        mBtnVerifyLogin = findViewById(R.id.btn_verify);
        mBtnVerifyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mChecked){
                    ToastUtil.show("请先同意协议!");
                    return;
                }
                // Code-based login is handled entirely by LoginActivity; this screen closes only
                // when a LoginSuccessEvent arrives.
                mContext.startActivity(new Intent(LoginTypeActivity.this,LoginActivity.class));
            }
        });

    }

    private void openLoginAuth() {
        if(!mChecked){
            ToastUtil.show("请先同意协议!");
            return;
        }
        // Passes the first two agreement URLs to the auth page theme, using an empty string for
        // each missing entry. With one message, for example, the second URL is "".
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getGConfig(getApplicationContext(),msgArrays.size()<=0?"":msgArrays.get(0).getString("url"),msgArrays.size()<=1?"" :msgArrays.get(1).getString("url")),null);
        if(loading==null){
            loading = DialogUitl.loadingDialog(mContext);
        }
        loading.show();
        // The first listener reports whether the auth page opened and hides the loading dialog.
        // The second delivers the user's login result later.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.i("ContentValues", "getOpenLoginAuthStatus: " + code + result);
                loading.dismiss();
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if(loading!=null){
                    loading.dismiss();
                }
                // Hides the SDK's own loading indicator before the result is handled, on either
                // branch.
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                // Only code 1000 yields a token to exchange; any other code closes the auth page
                // and leaves the user on this screen.
                if (code == 1000) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    String token = jsonObject.getString("token");
                    clMobileQuery(token);
                } else {
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                }
            }
        });
    }




    /**
     * Sends the SDK token to the server to obtain the device's mobile number. On success it stores
     * the number in mDevicePhone and calls login(); on failure it shows the message, closes the
     * auth page and finishes this activity.
     */
    private void clMobileQuery(String token) {
        MainHttpUtil.oneKeyLogin(token, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Reads info[0] directly, so a code 0 response is expected to carry at least
                    // one element.
                    JSONObject obj = JSONObject.parseObject(info[0]);
                    String mobile = obj.getString("mobile");
                    mDevicePhone = mobile;
                        login();

                } else {

                    ToastUtil.show(msg);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    finish();
                }
            }
        });
    }


    /**
     * With no number, it only shows a toast and sends no request. Otherwise oneKeyLoginSuccess is
     * called with the number and the value 1, and the reply goes through onLoginSuccess like the
     * third-party path.
     */
    private void login() {
        if (TextUtils.isEmpty(mDevicePhone)) {
            ToastUtil.show("没有获取到设备手机号，请选择其他方式登录");
        }else {
            MainHttpUtil.oneKeyLoginSuccess(mDevicePhone, 1, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    onLoginSuccess(code, msg, info);
                }
            });
        }
    }

    /**
     * Opens the privacy page from HtmlConfig.LOGIN_PRIVCAY in the in-app WebView.
     */
    private void forwardTip(){
        WebViewActivity.forward(mContext,HtmlConfig.LOGIN_PRIVCAY);
    }

    private void loginByThird(LoginData loginData) {
        if (!mChecked) {
            ToastUtil.show(R.string.login_check_tip);
            return;
        }
        mLoginType = loginData.getType();
        // Sends the provider's open ID, nickname, avatar and flag; the shared onLoginSuccess
        // handles the reply.
        MainHttpUtil.loginByThird(loginData.getOpenID(), loginData.getNickName(), loginData.getAvatar(), loginData.getFlag(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                onLoginSuccess(code, msg, info);
            }
        });
    }


    /**
     * A reply with a nonzero code or an empty info array only shows msg, so the user stays here
     * and can retry.
     */
    private void onLoginSuccess(int code, String msg, String[] info) {
        if (code == 0 && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            String uid = obj.getString("id");
            String token = obj.getString("token");
            String mobile = obj.getString("mobile");
            CommonAppConfig.getInstance().setMobileInfo(mobile);
            mFirstLogin = obj.getIntValue("isreg") == 1;
            mIsShowRecommend = obj.getIntValue("issexrecommend") == 1;
            // The boolean passed to setLoginInfo is true exactly when the server did not ask for
            // the recommendation/profile step.
            if (mIsShowRecommend) {
                CommonAppConfig.getInstance().setLoginInfo(uid, token, false);
            } else {
                CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
            }
            // Saves usersig under the txImUserSign key before the user info is fetched.
            SpUtil.getInstance().setStringValue("txImUserSign", obj.getString("usersig"));
            // Called only after the uid, token and mobile have been stored.
            getBaseUserInfo();
        } else {
            ToastUtil.show(msg);
        }
    }


    /**
     * Fetches the user's base info and routes onward. A null or empty result, a null bean or a
     * cast failure is only logged, which leaves the user on this screen.
     */
    private void getBaseUserInfo() {
        MainHttpUtil.getBaseInfo(new CommonCallback<Object[]>() {
            @Override
            public void callback(Object[] bean) {
                if (bean == null || bean.length == 0) {
                    Log.e("getBaseUserInfo", "Received null or empty response from getBaseInfo");
                    return;
                }

                try {
                    UserBean userBean = (UserBean) bean[0];
                    if (userBean == null) {
                        Log.e("getBaseUserInfo", "UserBean is null");
                        return;
                    }

                    synchronized (this) {
                        // The recommendation branch opens SetProfileActivity and posts no event,
                        // so this activity stays open. The other branch opens MainActivity and
                        // posts LoginSuccessEvent, which finishes this screen through
                        // onLoginSuccessEvent.
                        if (mIsShowRecommend) {
                            SetProfileActivity.forward(mContext, userBean, true);
                        } else {
                            MainActivity.forward(mContext, mFirstLogin, false);
                            EventBus.getDefault().post(new LoginSuccessEvent());
                        }
                    }
                } catch (ClassCastException e) {
                    Log.e("getBaseUserInfo", "Failed to cast bean[0] to UserBean", e);
                } catch (Exception e) {
                    Log.e("getBaseUserInfo", "Unexpected error in callback", e);
                }
            }
        });
    }


    /**
     * The "phone" type opens LoginPhoneActivity without checking the agreement. Every other type
     * follows the same flow as the WeChat button, using the item's own type string.
     */
    @Override
    public void onItemClick(MobBean bean, int position) {
        if ("phone".equals(bean.getType())) {
            LoginPhoneActivity.forward(mContext);
        } else {
            if (mLoginUtil == null) {
                return;
            }
            if (!mChecked) {
                ToastUtil.show(R.string.login_check_tip);
                return;
            }
            final  Dialog dialog = DialogUitl.loginAuthDialog(mContext);
            dialog.show();
            mLoginUtil.execute(bean.getType(), new MobCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        loginByThird((LoginData) data);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFinish() {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private RecyclerView mRecyclerView;
    /**
     * Final list of the agreement message objects, filled by the getLoginInfo callback and read by
     * index in openLoginAuth.
     */
    private final List<JSONObject> msgArrays = new ArrayList<>();
    /**
     * MAIN thread mode makes finish() run on the UI thread wherever the event is posted from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = null;
        // Unregistering here pairs with the registration in main().
        EventBus.getDefault().unregister(this);
        // Cancels pending requests by their tags before the activity goes away.
        CommonHttpUtil.cancel("getQQLoginUnionID");
        MainHttpUtil.cancel("loginByThird");
        MainHttpUtil.cancel("getBaseInfo");
        MainHttpUtil.cancel("getLoginInfo");
        // Releases the login helper only when it was created, which depends on getLoginInfo having
        // returned login types.
        if (mLoginUtil != null) {
            mLoginUtil.release();
        }
        super.onDestroy();
    }
}
