/*
 * Shows and edits the charge settings for voice, video and text chat: three on/off switches and
 * three prices. On start, MainHttpUtil.getBaseInfo is asked for the current values, and mCallback
 * copies them into the string fields and the views. A tap on a switch sends the opposite of the
 * stored state. A tap on a price row opens a MainPriceInputDialogFragment, and the bean chosen
 * there is sent by the matching set...Price method. Every server callback changes the screen and
 * stored state only on code 0, and shows the returned message in either case.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.bean.ChatPriceTipBean;
import com.CyriNix.common.dialog.MainPriceInputDialogFragment;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * One listener, this activity, serves all six clickable views, and onClick tells them apart by
 * view id.
 */
public class ChargeActivity extends AbsActivity implements View.OnClickListener {

    private TextView voice_price, vedio_price, chat_price;
    private ImageView btnAudio, btnVedio, btnChat;
    /**
     * Only "1" counts as on in every check below, and the switch callbacks store either "0" or
     * "1".
     */
    private String isvideo = "0", isvoice = "0", isChat = "0";//视频语音开关的状态
    /**
     * The on and off icons for a switch are loaded once in main() and shared by all three switch
     * views.
     */
    private Drawable mRadioCheckDrawable;
    private Drawable mRadioUnCheckDrawable;

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void main() {
        setTitle("收费设置");
        voice_price = findViewById(R.id.voice_price);
        vedio_price = findViewById(R.id.vedio_price);
        chat_price = findViewById(R.id.chat_price);
        btnAudio = findViewById(R.id.btn_audio);
        btnVedio = findViewById(R.id.btn_vedio);
        btnChat = findViewById(R.id.btn_chat);
        mRadioCheckDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_btn_radio_1);
        mRadioUnCheckDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_btn_radio_0);
        // All six click targets are bound before the request below is sent, so they can be tapped
        // while the values are still loading.
        btnAudio.setOnClickListener(this);
        btnVedio.setOnClickListener(this);
        btnChat.setOnClickListener(this);
        findViewById(R.id.btn_voice_price).setOnClickListener(this);
        findViewById(R.id.btn_vedio_price).setOnClickListener(this);
        findViewById(R.id.btn_chat_price).setOnClickListener(this);
        // The switches and price labels are filled only when this answer arrives. Until then the
        // three states are "0", as the unchecked icons show.
        MainHttpUtil.getBaseInfo(mCallback);
    }

    /**
     * This callback is created when the activity object is constructed, so it already exists when
     * main() passes it to getBaseInfo. It expects a non-null array whose second element is a
     * fastjson JSONObject holding the keys isvideo, isvoice, istext, voice_value, video_value and
     * text_value. A null array leaves every view and state unchanged.
     */
    private CommonCallback<Object[]> mCallback = new CommonCallback<Object[]>() {

        @Override
        public void callback(Object[] object) {
            if (object != null) {
                JSONObject infoObj = (JSONObject) object[1];
                isvideo = infoObj.getString("isvideo");
                isvoice = infoObj.getString("isvoice");
                isChat = infoObj.getString("istext");
                // For example, isvoice "1" shows the checked icon, while "0", or a missing key
                // read as null, shows the unchecked one.
                if ("1".equals(isvoice)) {
                    btnAudio.setImageDrawable(mRadioCheckDrawable);
                } else {
                    btnAudio.setImageDrawable(mRadioUnCheckDrawable);
                }

                if ("1".equals(isvideo)) {
                    btnVedio.setImageDrawable(mRadioCheckDrawable);
                } else {
                    btnVedio.setImageDrawable(mRadioUnCheckDrawable);
                }

                if ("1".equals(isChat)) {
                    btnChat.setImageDrawable(mRadioCheckDrawable);
                } else {
                    btnChat.setImageDrawable(mRadioUnCheckDrawable);
                }

                // Prices are shown as the raw text from the reply, with no formatting.
                voice_price.setText(infoObj.getString("voice_value"));
                vedio_price.setText(infoObj.getString("video_value"));
                chat_price.setText(infoObj.getString("text_value"));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Asks MainHttpUtil to cancel requests under each of these tag names before the base class
        // tears the screen down.
        MainHttpUtil.cancel("getAuthStatus");
        MainHttpUtil.cancel("setVideoPrice");
        MainHttpUtil.cancel("setVoicePrice");
        MainHttpUtil.cancel("setTextValue");
        MainHttpUtil.cancel("setTextSwitch");
        MainHttpUtil.cancel("setVoiceSwitch");
        MainHttpUtil.cancel("setVideoSwitch");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Price rows and switch icons are matched by id, and a click on any other view does
        // nothing.
        if (v.getId() == R.id.btn_voice_price) {
            voicePriceClick();
        } else if (v.getId() == R.id.btn_vedio_price) {
            videoPriceClick();
        } else if (v.getId() == R.id.btn_chat_price) {
            chatPriceClick();
        }else if(v.getId() == R.id.btn_audio){
            // The requested value is the opposite of the loaded state: "1" sends false, anything
            // else sends true. Before mCallback has set the state it is "0", so a tap sends true.
            boolean isVoice=!isvoice.equals("1");
            setVoiceSwitch(isVoice);
        }else if(v.getId() == R.id.btn_vedio){
            boolean isVideo=!isvideo.equals("1");
            setVideoSwitch(isVideo);
        }else if(v.getId() == R.id.btn_chat){
            boolean isText=!isChat.equals("1");
            setChatSwitch(isText);
        }
    }

    //视频开关
    private void setVideoSwitch(boolean video) {
        MainHttpUtil.setVideoSwitch(video, new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The request carries the wanted new value, but on code 0 the stored state is
                    // flipped rather than read from the reply. "1" becomes "0" and anything else
                    // becomes "1", and the icon follows the new state.
                    isvideo=isvideo.equals("1")?"0":"1";
                    if(isvideo.equals("1")){
                        btnVedio.setImageDrawable(mRadioCheckDrawable);
                    }else{
                        btnVedio.setImageDrawable(mRadioUnCheckDrawable);
                    }
                }
                ToastUtil.show(msg);
            }
        });
    }

    //语音开关
    private void setVoiceSwitch(boolean voice) {
        MainHttpUtil.setVoiceSwitch(voice, new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // This is the same flip as the video switch: a stored "0" becomes "1" and the
                    // checked icon appears.
                    isvoice=isvoice.equals("1")?"0":"1";
                    if(isvoice.equals("1")){
                        btnAudio.setImageDrawable(mRadioCheckDrawable);
                    }else{
                        btnAudio.setImageDrawable(mRadioUnCheckDrawable);
                    }
                }
                ToastUtil.show(msg);
            }
        });
    }

    //文字开关
    private void setChatSwitch(boolean s) {
        MainHttpUtil.setTextSwitch(s, new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (code == 0) {
                    // This is the same flip for text chat, with the request sent through
                    // setTextSwitch.
                    isChat=isChat.equals("1")?"0":"1";
                    if(isChat.equals("1")){
                        btnChat.setImageDrawable(mRadioCheckDrawable);
                    }else{
                        btnChat.setImageDrawable(mRadioUnCheckDrawable);
                    }
                }
                ToastUtil.show(msg);
            }
        });
    }

    //点击视频聊天
    private void videoPriceClick() {
        MainPriceInputDialogFragment fragment = new MainPriceInputDialogFragment();
        // Each price dialog gets its own setFrom value. The chosen bean arrives through the action
        // listener, and the listener's first argument is ignored here.
        fragment.setFrom(6);
        fragment.setActionListener((startTime, bean) -> setVideoPrice(bean));
        // The cast requires mContext to be an AbsActivity, and all three dialogs share one
        // fragment tag.
        fragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "MainPriceDialogFragment");
    }

    //点击语音聊天
    private void voicePriceClick() {
        MainPriceInputDialogFragment fragment = new MainPriceInputDialogFragment();
        fragment.setFrom(7);
        fragment.setActionListener((startTime, bean) -> setVoicePrice(bean));
        fragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "MainPriceDialogFragment");
    }

    //点击文字聊天
    private void chatPriceClick() {
        MainPriceInputDialogFragment fragment = new MainPriceInputDialogFragment();
        fragment.setFrom(39);
        // This follows the same flow as the other two price dialogs, written as an anonymous class
        // instead of a lambda.
        fragment.setActionListener(new MainPriceInputDialogFragment.ActionListener() {
            @Override
            public void onPriceSelected(int startTime, ChatPriceTipBean bean) {
                setChatPrice(bean);
            }
        });
        fragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "MainPriceDialogFragment");
    }

    //设置视频收费标准
    private void setVideoPrice(final ChatPriceTipBean pChatPriceTipBean) {
        // Sends both the bean's coin and its id. On code 0 the coin is also saved in the app-wide
        // CommonAppConfig as the video price, and the label shows it.
        MainHttpUtil.setVideoPrice(pChatPriceTipBean.getCoin(), pChatPriceTipBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    CommonAppConfig.getInstance().setPriceVideo(pChatPriceTipBean.getCoin());
                    vedio_price.setText(pChatPriceTipBean.getCoin());
                }
                ToastUtil.show(msg);
            }
        });
    }

    //设置语音收费标准
    private void setVoicePrice(final ChatPriceTipBean pChatPriceTipBean) {
        // Works like setVideoPrice, but stores the coin with setPriceVoice and updates the voice
        // label.
        MainHttpUtil.setVoicePrice(pChatPriceTipBean.getCoin(), pChatPriceTipBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    CommonAppConfig.getInstance().setPriceVoice(pChatPriceTipBean.getCoin());
                    voice_price.setText(pChatPriceTipBean.getCoin());
                }
                ToastUtil.show(msg);
            }
        });
    }

    //设置文字
    private void setChatPrice(final ChatPriceTipBean pChatPriceTipBean) {
        // Sends through setTextPrice, and on code 0 passes the coin to setPriceChat and to the
        // text chat label.
        MainHttpUtil.setTextPrice(pChatPriceTipBean.getCoin(), pChatPriceTipBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    CommonAppConfig.getInstance().setPriceChat(pChatPriceTipBean.getCoin());
                    chat_price.setText(pChatPriceTipBean.getCoin());
                }
                ToastUtil.show(msg);
            }
        });
    }
}
