/*
 * Shows a chat partner's profile summary and offers follow, remark, report, blacklist and
 * open-home actions for them. forward puts the user id in the "uid" extra, which main reads before
 * routing clicks to onClick. Each onResume runs getData, which loads the user from the server,
 * fills the avatar, name, badge and both labels, and stores attent and isblack. onClick flips
 * those two fields after follow or blacklist taps and redraws the labels from them, so each toggle
 * starts from the value getData last stored (0 until the first load succeeds).
 */
package com.CyriNix.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.im.R;
import com.CyriNix.im.http.ImHttpUtil;
import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatMoreActivity extends AbsActivity implements View.OnClickListener{
    private FrameLayout jubao;
    private FrameLayout lahei;
    private TextView go_home;
    private ImageView btn_back;
    private RoundedImageView avatar;
    private TextView name;
    private TextView follow;
    private String uid;
    /**
     * 1 means already followed; any other value shows the plain follow label.
     */
    private int attent;
    /**
     * 1 means blacklisted; any other value shows the plain blacklist label.
     */
    private int isblack;
    private TextView tv_black;
    private ImageView mVip;//会员标识

    /**
     * The uid is the only input this screen uses; every request and forwarded screen is keyed on
     * it.
     */
    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, ChatMoreActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_more;
    }

    @Override
    protected void main() {
        // getStringExtra gives null when the extra is absent, and that null is passed on to every
        // request unchanged.
        uid=getIntent().getStringExtra("uid");
        tv_black=findViewById(R.id.tv_black);
        btn_back=findViewById(R.id.btn_back);
        avatar=findViewById(R.id.avatar);
        name=findViewById(R.id.name);
        follow=findViewById(R.id.follow);
        jubao=findViewById(R.id.jubao);
        lahei=findViewById(R.id.lahei);
        go_home=findViewById(R.id.go_home);
        mVip =findViewById(R.id.vip);

        btn_back.setOnClickListener(this);
        follow.setOnClickListener(this);
        findViewById(R.id.remark).setOnClickListener(this);
        jubao.setOnClickListener(this);
        lahei.setOnClickListener(this);
        go_home.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only once in main, means returning from a screen opened
        // here redraws from fresh server data.
        getData();
    }

    private void getData(){
        ImHttpUtil.getUserHome(uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed answer (no user in it) shows its message and leaves the screen as it is.
                if(code!=0||info.length==0){
                    ToastUtil.show(msg);
                    return;
                }
                // Only the first info entry is read; further entries are ignored.
                UserBean bean=JSON.toJavaObject(JSON.parseObject(info[0]),UserBean.class);
                ImgLoader.display(ChatMoreActivity.this,bean.getAvatar(),avatar);
                name.setText(bean.getUserNiceName());
                // The vip branch is tested first, so a user flagged as both vip and svip gets the
                // vip badge and the normal text color.
                if(bean.isVip()){
                    name.setTextColor(ContextCompat.getColor(mContext,R.color.textColor));
                    mVip.setImageResource(R.drawable.icon_vip);
                    if(mVip.getVisibility()!=View.VISIBLE){
                        mVip.setVisibility(View.VISIBLE);
                    }
                }else if(bean.isSVip()){
                    name.setTextColor(Color.RED);
                    mVip.setImageResource(R.drawable.icon_svip);
                    if(mVip.getVisibility()!=View.VISIBLE){
                        mVip.setVisibility(View.VISIBLE);
                    }
                }else{
                    name.setTextColor(ContextCompat.getColor(mContext,R.color.textColor));
                    if(mVip.getVisibility()==View.VISIBLE){
                        // INVISIBLE rather than GONE keeps the badge's space, so the name does not
                        // shift between users with and without a badge.
                        mVip.setVisibility(View.INVISIBLE);
                    }
                }
                attent=bean.getAttent2();
                isblack=bean.getIsblack();
                follow.setText(attent==1?"已关注":"关注");
                tv_black.setText(isblack==1?"已拉黑":"拉黑");
            }

        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.follow){
            ImHttpUtil.setAttention("setAttent", uid, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The local flag flips only on code 0, e.g. attent 1 becomes 0 and the label
                    // reverts to the plain follow text; the server message is toasted either way.
                    if(code==0){
                        if(attent==1){
                            attent=0;
                        }else{
                            attent=1;
                        }
                        follow.setText(attent==1?"已关注":"关注");
                    }
                    ToastUtil.show(msg);
                }
            });

        }else if(view.getId()==R.id.go_home){
            RouteUtil.forwardUserHome(uid);
        }else if(view.getId()==R.id.remark){
            Intent intent = new Intent(this, RemarkActivity.class);
            // The target is passed under the key "toUid", not "uid".
            intent.putExtra("toUid",uid);
            startActivity(intent);
        }else if(view.getId()==R.id.jubao){
            RouteUtil.forwardUserReport(uid);
        }else if(view.getId()==R.id.lahei){
            // The local flag flips as soon as the request is sent, with no wait for a result:
            // isblack 0 becomes 1 and the label shows the blacklisted text at once.
            CommonHttpUtil.setBlack(uid);
            if(isblack==1){
                isblack=0;
            }else{
                isblack=1;
            }
            tv_black.setText(isblack==1?"已拉黑":"拉黑");
        }else if(view.getId()==R.id.btn_back){
            finish();
        }
    }

}
