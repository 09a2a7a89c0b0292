/*
 * Shows a real-name verification panel that either collects a name and an ID card number or
 * displays an identity the server already reports as verified. init binds the views, wires the
 * commit button and asks the server for the current status. onResume asks again, so the panel
 * follows changes made while it was hidden. commit checks the input locally, submits it through
 * MainHttpUtil.setUserAuth, and on success switches panels and refetches the status. getAuthStatus
 * decides which of the two layouts is visible, using only the first auth entry in the response.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.SensitiveInfoUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.AuthBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.google.gson.Gson;

import java.util.List;

public class RealNameAuthInfoViewHolder extends AbsMainViewHolder {
    private EditText etName;
    private EditText etCard;
    private View btnCommit;
    /**
     * Entry form; visible while no entry has both status and authtype equal to "1".
     */
    private LinearLayout mLlNoAuth;
    /**
     * Read-only block with mTvName and mTvCardNumber, shown once the server reports a verified
     * entry.
     */
    private LinearLayout mLlAuthed;
    private TextView mTvName,mTvCardNumber;

    public RealNameAuthInfoViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_real_name_auth_info;
    }

    @Override
    public void init() {
        mLlNoAuth = findViewById(R.id.ll_no_auth);
        mLlAuthed = findViewById(R.id.ll_authed);
        mTvName = findViewById(R.id.tv_name);
        mTvCardNumber = findViewById(R.id.tv_card_number);
        etName = findViewById(R.id.et_name);
        etCard = findViewById(R.id.et_card);
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(v-> commit());
        // First status fetch; until it returns, the layouts keep whatever visibility the XML gives
        // them.
        getAuthStatus();

    }

    /**
     * Checks run in order and stop at the first failure, so an empty name is reported even when
     * the card is also empty.
     */
    private void commit() {
        String name = etName.getText().toString();
        String card = etCard.getText().toString();
        if(TextUtils.isEmpty(name)){
            ToastUtil.show("请输入姓名");
            return;
        }
        if(TextUtils.isEmpty(card)){
            ToastUtil.show("请输入身份证号");
            return;
        }

        // Only the length is checked: any 18 characters pass, while a 17-digit number gets this
        // toast and no request is sent.
        if(card.length()!=18){
            ToastUtil.show("请输入正确的身份证号");
            return;
        }


        // The server's message is toasted whatever the code, so a rejection still gives feedback.
        MainHttpUtil.setUserAuth(1, name, card, null,null, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code==0){
                    mLlNoAuth.setVisibility(View.GONE);
                    mLlAuthed.setVisibility(View.VISIBLE);

                    // The panel switch leaves the name and card fields blank until this refetch
                    // fills them; if the refetch does not report "1"/"1", the form comes back.
                    getAuthStatus();

                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        getAuthStatus();
    }
    private void getAuthStatus() {
        MainHttpUtil.getAuthStatus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                // On a non-zero code or empty info the message is toasted and both layouts keep
                // their current visibility.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                AuthBean beanData = new Gson().fromJson(info[0], AuthBean.class);
                List<AuthBean.AuthInfoBean> auth_info = beanData.getAuth_info();
                // No entry: nothing was ever submitted, so the entry form stays.
                if (auth_info.isEmpty()) {
                    return;
                }

                // Only the first entry is used; the name and card pass through SensitiveInfoUtil
                // before they are displayed.
                String name=SensitiveInfoUtil.encryptName(auth_info.get(0).getReal_name()) ;
                String card=SensitiveInfoUtil.encryptIdCard(auth_info.get(0).getIdcard());
                // Both fields are compared as strings, so status "1" with authtype "2" still shows
                // the entry form.
                if (TextUtils.equals("1",auth_info.get(0).getStatus())&&TextUtils.equals("1",auth_info.get(0).getAuthtype())){
                    mLlNoAuth.setVisibility(View.GONE);
                    mLlAuthed.setVisibility(View.VISIBLE);
                    mTvName.setText(name);
                    mTvCardNumber.setText(card);

                }else {
                    mLlNoAuth.setVisibility(View.VISIBLE);
                    mLlAuthed.setVisibility(View.GONE);

                }



            }
        });
    }
}
