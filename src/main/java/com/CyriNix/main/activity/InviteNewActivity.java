/*
 * Shows an invite screen with the user's invite code, totals, a paged list of invitees and two
 * dialogs. main wires the click handlers, starts the paged list through
 * MainHttpUtil.getInviteList, requests the invite summary and immediately opens the rule dialog.
 * The summary callback in getInvite fills mInviteCode and mRegUrl, which the copy button and the
 * QR dialog read later; until that response succeeds both stay null. The rule dialog can only be
 * closed with its buttons, and one of them finishes the activity. The QR dialog draws mRegUrl as a
 * QR code and can save the dialog's view to the album or copy the link.
 */
package com.CyriNix.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.BitmapUtil;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.QRCodeUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.InviteNewAdapter;
import com.CyriNix.main.bean.InviteOneBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class InviteNewActivity extends AbsActivity implements View.OnClickListener {

    private TextView mTvInviteCode;
    private TextView mBtnCopy;
    private TextView mTvRechargeNumber;
    private TextView mTvSocialNumber;
    private TextView mTvInvitePersonNum;
    private CommonRefreshView mRecyclerInviteList;
    private TextView mBtnInviteRule;
    private ImageView mBtnInvite;
    /**
     * Registration link from the invite response. It is encoded into the QR image and copied by
     * the QR dialog, and stays null if the request fails or has not answered yet.
     */
    private String mRegUrl;
    /**
     * Invite code from the invite response. It is shown with a label in mTvInviteCode but copied
     * bare, and is null until getInvite succeeds.
     */
    private String mInviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_new;
    }

    /**
     * Must run before any field is used, so main calls it first. It also relabels the shared title
     * bar's right button and routes its clicks to this activity's onClick.
     */
    private void initView() {
        setTitle("邀请好友");
        TextView btnRight = findViewById(R.id.btn_right);
        btnRight.setText("漏绑绑定");
        btnRight.setTextColor(mContext.getResources().getColor(R.color.color_ff686f));
        btnRight.setOnClickListener(this);
        mTvInviteCode = findViewById(R.id.tv_invite_code);
        mBtnCopy = findViewById(R.id.btn_copy);
        mBtnCopy.setOnClickListener(this);
        mTvRechargeNumber = findViewById(R.id.tv_recharge_number);
        mTvSocialNumber = findViewById(R.id.tv_social_number);
        mTvInvitePersonNum = findViewById(R.id.tv_invite_person_num);
        mRecyclerInviteList = findViewById(R.id.recycler_invite_list);
        mBtnInviteRule = findViewById(R.id.btn_invite_rule);
        mBtnInvite = findViewById(R.id.btn_invite);
    }

    @Override
    protected void main() {
        super.main();
        initView();
        mBtnInviteRule.setOnClickListener(this);
        mBtnInvite.setOnClickListener(this);
        // The list is vertical, and the empty layout is used when the invite list has no rows.
        mRecyclerInviteList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerInviteList.setEmptyLayoutId(R.layout.view_no_data);
        mRecyclerInviteList.setDataHelper(new CommonRefreshView.DataHelper<InviteOneBean>() {
            // The adapter is created on first request and the same instance is returned
            // afterwards, so every refresh and load-more feeds one adapter.
            private InviteNewAdapter mInviteNewAdapter;

            @Override
            public RefreshAdapter<InviteOneBean> getAdapter() {
                if (mInviteNewAdapter == null) {
                    mInviteNewAdapter = new InviteNewAdapter(InviteNewActivity.this);
                }
                return mInviteNewAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index chosen by the refresh view for a refresh or a load-more.
                MainHttpUtil.getInviteList(p, callback);
            }

            @Override
            public List<InviteOneBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]". When each element is a JSON
                // object string this forms a JSON array for fastjson; for example {"{\"x\":1}",
                // "{\"x\":2}"} becomes [{"x":1}, {"x":2}], which parses to two beans.
                return JSON.parseArray(Arrays.toString(info), InviteOneBean.class);
            }

            @Override
            public void onRefreshSuccess(List<InviteOneBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<InviteOneBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // The list load, the summary request and the rule dialog all start here together, so the
        // two responses may arrive in either order and while the dialog is still open.
        mRecyclerInviteList.initData();
        getInvite();
        openRuleFragment();
    }

    @Override
    public void onClick(View v) {
        // Each branch is tested separately rather than with else-if, but a view has one id, so at
        // most one action runs per click.
        int id = v.getId();
        if (id == R.id.btn_right) {
            LeakedBindingActivity.forward(this);
        }
        if (id == R.id.btn_invite_rule) {
            WebViewActivity.forward(this, HtmlConfig.INVITE_RULE);
        }
        if (id == R.id.btn_copy) {
            // Copies the code alone, without the label prefix the view shows.
            copy(mInviteCode);
        }
        if (id == R.id.btn_invite) {
            openQRCodeFragment();
        }
    }

    /**
     * 二维码
     */
    private void openQRCodeFragment() {
        // Inflated without a parent because the dialog attaches the view later through
        // setContentView.
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_qr_code_layout, null);
        Dialog dialog = new Dialog(this);
        TextView tvInviteName = v.findViewById(R.id.tv_invite_name);
        tvInviteName.setText("邀请码:" + (TextUtils.isEmpty(mInviteCode) ? "" : mInviteCode));
        ImageView ivQrCode = v.findViewById(R.id.iv_qr_code);
        LinearLayout llRoot = v.findViewById(R.id.ll_root);
        // The QR side is 110dp converted to pixels, for example 330px at density 3. The image is
        // drawn black on a transparent background, with UTF-8 text and QR error-correction level
        // "H".
        int w = DpUtil.dp2px(110);
        ivQrCode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(mRegUrl, w, w,
                "UTF-8", "H", "0", Color.BLACK, Color.TRANSPARENT));
        TextView btnDisagree = v.findViewById(R.id.btn_disagree);
        TextView btnAgree = v.findViewById(R.id.btn_agree);
        // This button saves the dialog as an image. Without the storage permission it asks for it
        // with request code 1 and leaves the dialog open, and this listener does not save
        // afterwards, so the user must tap again once the permission is granted.
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //权限判断
                if (ContextCompat.checkSelfPermission(InviteNewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InviteNewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ToastUtil.show("请到设置中打开读写权限");
                } else {
                    // The whole dialog root is captured, so the saved picture contains the
                    // invite-code label as well as the QR code.
                    Bitmap viewBitmap = BitmapUtil.getInstance().getViewBitmap(llRoot);
                    BitmapUtil.getInstance().saveBitmapToAlbum(InviteNewActivity.this, viewBitmap);
                    ToastUtil.show("已保存");
                    dialog.dismiss();
                }
            }
        });
        // This button copies the registration link rather than the invite code, then closes the
        // dialog.
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", mRegUrl);
                cmb.setPrimaryClip(mClipData);
                ToastUtil.show(getString(com.CyriNix.common.R.string.copy_success));
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(v);
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        // The dialog is the screen width minus 40dp on each side. For example, at 1080px and
        // density 3 that is 1080 - 120*2 = 840px. The cast truncates density*40 before it is
        // doubled.
        int width = m.widthPixels - (int) (getResources().getDisplayMetrics().density * 40) * 2;
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // A touch outside closes this dialog, unlike the rule dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 邀请规则
     */
    private void openRuleFragment() {
        // Shown on every start of the screen. It loads the same rule page that the rule button
        // opens in WebViewActivity.
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_rule_layout, null);
        Dialog dialog = new Dialog(this);
        WebView webView = v.findViewById(R.id.wb_rule_content);
        webView.loadUrl(HtmlConfig.INVITE_RULE);
        dialog.setCanceledOnTouchOutside(false);
        TextView btnDisagree = v.findViewById(R.id.btn_disagree);
        TextView btnAgree = v.findViewById(R.id.btn_agree);
        // Declining the rules closes the dialog and finishes the whole activity.
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(v);
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        int width = m.widthPixels - (int) (getResources().getDisplayMetrics().density * 40) * 2;
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // Returning true for the back key's ACTION_UP consumes the press that would otherwise
        // cancel the dialog. Together with setCanceledOnTouchOutside(false), this means only the
        // two buttons close it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
    }

    private void getInvite() {
        MainHttpUtil.invite(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 means success, and info[0] holds a JSON object with code, regUrl,
                // chargeTotal, profit and nums. On any other code only the server message is
                // toasted, and the fields keep their previous values.
                if (code == 0) {
                    JSONObject obj = JSONObject.parseObject(info[0]);
                    mInviteCode = obj.getString("code");
                    mTvInviteCode.setText("邀请码: " + mInviteCode);
                    mRegUrl = obj.getString("regUrl");
                    mTvRechargeNumber.setText(obj.getString("chargeTotal"));
                    mTvSocialNumber.setText(obj.getString("profit"));
                    // The invitee count is placed between the label and the unit text, for example
                    // a nums of 5 shows 5 between them.
                    mTvInvitePersonNum.setText("我的邀请：" + obj.getString("nums") + "人");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });

    }

    /**
     * Puts content on the system clipboard as a plain-text clip labelled "text", replacing the
     * previous clip, then shows the shared copy-success toast. It is called with mInviteCode,
     * which may still be null.
     */
    private void copy(String content) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtil.show(getString(com.CyriNix.common.R.string.copy_success));
    }
}
