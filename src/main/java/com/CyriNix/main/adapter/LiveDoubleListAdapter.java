/*
 * Shows a two-slot list in which each filled slot plays a muted live stream with the anchor's
 * avatar, nickname, sex badge and per-minute price, and each empty slot shows a placeholder. The
 * list starts as two null entries, and setData and updateData overwrite slots in place and then
 * rebind both. Each ViewHolder owns one TXLivePlayer for its whole life: binding a bean starts it,
 * and binding null or recycling the holder stops it. Player events choose which overlay is
 * visible, and the ending or failure events stop the player and, after a one-second sleep on a new
 * thread, ask the listener to switch the anchor for that slot.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.LiveInfoBean;
import com.CyriNix.main.bean.LiveInfoUser;
import com.CyriNix.main.custom.live.OnDoubleListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class LiveDoubleListAdapter extends RecyclerView.Adapter<LiveDoubleListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Always holds exactly two entries, because after the constructor's two adds only set is
     * called on it. A null entry means the slot is empty.
     */
    private List<LiveInfoBean> mDataList = new ArrayList<>();
    /**
     * Replaced by every setData and updateData call, and the click and event handlers read this
     * field when they fire, so they use the most recently passed listener.
     */
    private OnDoubleListener mListener;

    private Drawable drawableMale;
    private Drawable drawbleFemale;

    /**
     * Both sex drawables are loaded and sized here once and shared by every bound row.
     */
    public LiveDoubleListAdapter(Context context, OnDoubleListener listener) {
        this.mContext = context;
        this.mListener = listener;

        // Seeds two null slots so that set() in setData and updateData can address indexes 0 and
        // 1, and both slots render as empty until data arrives.
        mDataList.add(null);
        mDataList.add(null);

        drawableMale = mContext.getResources().getDrawable(R.drawable.icon_sex_male_1);//男，蓝色，女，粉色
        drawbleFemale = mContext.getResources().getDrawable(R.drawable.icon_sex_female_1);
        // setCompoundDrawables uses the bounds already on the drawable rather than its intrinsic
        // size, so each icon is fixed to a 10dp square here.
        drawableMale.setBounds(0, 0, DpUtil.dp2px(10), DpUtil.dp2px(10));
        drawbleFemale.setBounds(0, 0, DpUtil.dp2px(10), DpUtil.dp2px(10));
    }

    /**
     * Copies beans into slots by index from 0. A one-item list leaves slot 1 with whatever it held
     * before, and a null or empty list changes nothing but still rebinds. A list longer than two
     * throws IndexOutOfBoundsException at index 2. Both slots are rebound, so a slot that is
     * already playing calls startLivePlay again.
     */
    public void setData(List<LiveInfoBean> dataList, OnDoubleListener listener) {
        mListener = listener;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                mDataList.set(i, dataList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * position must be 0 or 1. Passing null empties the slot, and the rebind then stops that
     * slot's player.
     */
    public void updateData(int position, LiveInfoBean bean, OnDoubleListener listener) {
        mListener = listener;
        mDataList.set(position, bean);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live_double, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (mDataList != null && mDataList.size() > 0) {

            final LiveInfoBean liveInfoBean = mDataList.get(position);
            // A null slot hides the data view and stops the reused player, so the previous
            // anchor's stream does not keep playing behind the placeholder.
            if (liveInfoBean == null) {
                holder.rl_empty.setVisibility(View.VISIBLE);
                holder.ll_data_view.setVisibility(View.GONE);

                if (holder.mLivePlayer != null && holder.mLivePlayer.isPlaying()) {
                    holder.mLivePlayer.stopPlay(true);
                }

            } else {
                holder.rl_empty.setVisibility(View.GONE);
                holder.ll_data_view.setVisibility(View.VISIBLE);

                LiveInfoUser userinfo = liveInfoBean.getUserinfo();
                // Everything below, including the stream, runs only with non-null userinfo. A bean
                // without it shows the data view with none of its fields or playback updated.
                if (userinfo != null) {
                    ImgLoader.display(mContext, userinfo.getAvatar_thumb(), holder.iv_avatar);
                    ImgLoader.display(mContext, userinfo.getAvatar(), holder.iv_avatar_large);
                    holder.tv_nickname.setText(userinfo.getUser_nickname());
                    // A sex value of "1" selects the male icon, badge background and blue text,
                    // and any other value selects the female set.
                    holder.tv_sex_level.setCompoundDrawables(userinfo.getSex().equals("1") ? drawableMale : drawbleFemale, null, null, null);
                    holder.tv_sex_level.setBackgroundResource(userinfo.getSex().equals("1") ? com.dynamic.R.drawable.bg_dynamic_sex_male : com.dynamic.R.drawable.bg_dynamic_sex_female);
                    holder.tv_sex_level.setTextColor(Color.parseColor(userinfo.getSex().equals("1") ? "#7796FE" : "#FFACB5"));
                    // The raw video_value is followed by the per-minute coin suffix.
                    holder.tv_price.setText(userinfo.getVideo_value() + "金币/分钟");

                    // Close stops this slot's stream first and then asks for a switch at the
                    // bind-time position, which stays valid because the slots are never reordered.
                    holder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (holder.mLivePlayer != null && holder.mLivePlayer.isPlaying()) {
                                holder.mLivePlayer.stopPlay(true);
                            }
                            mListener.onAnchorSwitch(position);
                        }
                    });

                    //拉流 播放视频
                    holder.mLivePlayer.setPlayerView(holder.video_view_double);
                    holder.mLivePlayer.setMute(true);// 静音

                    // Set on every bind, so events from this reused player report the position of
                    // the latest bind.
                    holder.mLivePlayer.setPlayListener(new ITXLivePlayListener() {
                        @Override
                        public void onPlayEvent(int i, Bundle bundle) {
                            pullPlayListenDouble(i, holder, position);
                        }

                        @Override
                        public void onNetStatus(Bundle bundle) {

                        }
                    });
                    // Starts only after the view and listener are attached, so the first events
                    // already render into video_view_double and reach pullPlayListenDouble.
                    holder.mLivePlayer.startLivePlay(liveInfoBean.getPull(), 0);

                    // Passes the bean captured at bind time together with its slot position.
                    holder.video_view_double.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击进入直播间
                            mListener.onAnchorVideo(position, liveInfoBean);
                        }
                    });

                    // Even with a null listener, setOnClickListener marks the overlay clickable,
                    // so while loading is shown it takes the taps that would otherwise open the
                    // room through video_view_double.
                    holder.rl_loading.setOnClickListener(null);
                }

            }
        }
    }

    /**
     * 视频拉流状态监听
     */
    private void pullPlayListenDouble(int event, ViewHolder holder, int position) {
        // Codes not listed leave the views unchanged. Each case that shows the result panel also
        // hides the video area and calls switchNextAnchor. For example, 3005 in slot 1 shows the
        // failure text and, about 1000 ms later, calls onAnchorSwitch(1).
        switch (event) {
            case -2303: {
                //拉流失败，视频文件不存在
                holder.rl_pull_result.setVisibility(View.VISIBLE);
                holder.tv_pull_result.setText("视频文件不存在");
                holder.rl_data_view.setVisibility(View.GONE);
                holder.rl_loading.setVisibility(View.GONE);
                holder.rl_userinfo.setVisibility(View.VISIBLE);

                switchNextAnchor(holder, position);
                break;
            }
            // iv_avatar_large is made visible only in this case, and no other case hides it.
            case 2001:
            case 2007: {
                //加载动画
                holder.rl_pull_result.setVisibility(View.GONE);
                holder.rl_data_view.setVisibility(View.VISIBLE);
                holder.rl_loading.setVisibility(View.VISIBLE);
                holder.tv_loading.setText("连接中...");
                holder.iv_avatar_large.setVisibility(View.VISIBLE);
                holder.rl_userinfo.setVisibility(View.VISIBLE);
                break;
            }
            case 2002:
            case 2004: { // 视频播放开始，播放loading消失
                holder.rl_pull_result.setVisibility(View.GONE);
                holder.rl_data_view.setVisibility(View.VISIBLE);
                holder.rl_loading.setVisibility(View.GONE);
                holder.rl_userinfo.setVisibility(View.VISIBLE);
                break;
            }
            case -2301:
            case 2103: {
                //已结束
                holder.rl_pull_result.setVisibility(View.VISIBLE);
                holder.tv_pull_result.setText("已结束");
                holder.rl_data_view.setVisibility(View.GONE);
                holder.rl_loading.setVisibility(View.GONE);
                holder.rl_userinfo.setVisibility(View.VISIBLE);

                switchNextAnchor(holder, position);
                break;
            }
            case 2006: {
                //视频播放结束
                holder.rl_pull_result.setVisibility(View.VISIBLE);
                holder.tv_pull_result.setText("视频播放结束");
                holder.rl_data_view.setVisibility(View.GONE);
                holder.rl_loading.setVisibility(View.GONE);
                holder.rl_userinfo.setVisibility(View.VISIBLE);

                switchNextAnchor(holder, position);
                break;
            }
            case 3005: {
                //拉流失败
                holder.rl_pull_result.setVisibility(View.VISIBLE);
                holder.tv_pull_result.setText("拉流失败");
                holder.rl_data_view.setVisibility(View.GONE);
                holder.rl_loading.setVisibility(View.GONE);
                holder.rl_userinfo.setVisibility(View.VISIBLE);

                switchNextAnchor(holder, position);
                break;
            }
        }
    }

    /**
     * A holder that leaves the list (recycled, or the list left the window) stops its stream.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        holder.mLivePlayer.stopPlay(true);
    }

    @Override
    public int getItemCount() {
        // Always two, so both slots are laid out even when they are empty.
        return mDataList.size();
    }

    /**
     * This is a non-static inner class, so its player's field initialiser can use the adapter's
     * mContext. The initialiser runs right after super(itemView), before the view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_data_view;
        RelativeLayout rl_data_view;
        TXCloudVideoView video_view_double;
        ImageView iv_close;
        RelativeLayout rl_empty;
        TextView tv_live_status;
        RelativeLayout rl_userinfo;
        RoundedImageView iv_avatar;
        TextView tv_nickname;
        TextView tv_sex_level;
        TextView tv_price;
        RelativeLayout rl_loading;
        ImageView iv_avatar_large;
        TextView tv_loading;
        RelativeLayout rl_pull_result;
        TextView tv_pull_result;

        /**
         * Created when the holder is built, using the adapter's context. It lives as long as the
         * holder and is reused across binds; onViewRecycled stops it.
         */
        TXLivePlayer mLivePlayer = new TXLivePlayer(mContext);

        public ViewHolder(View itemView) {
            super(itemView);

            ll_data_view = (LinearLayout) itemView.findViewById(R.id.ll_data_view);
            rl_data_view = (RelativeLayout) itemView.findViewById(R.id.rl_data_view);
            video_view_double = (TXCloudVideoView) itemView.findViewById(R.id.video_view_double);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            rl_empty = (RelativeLayout) itemView.findViewById(R.id.rl_empty);
            tv_live_status = (TextView) itemView.findViewById(R.id.tv_live_status);
            rl_userinfo = (RelativeLayout) itemView.findViewById(R.id.rl_userinfo);
            iv_avatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_sex_level = (TextView) itemView.findViewById(R.id.tv_sex_level);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            rl_loading = (RelativeLayout) itemView.findViewById(R.id.rl_loading);
            iv_avatar_large = (ImageView) itemView.findViewById(R.id.iv_avatar_large);
            tv_loading = (TextView) itemView.findViewById(R.id.tv_loading);
            rl_pull_result = (RelativeLayout) itemView.findViewById(R.id.rl_pull_result);
            tv_pull_result = (TextView) itemView.findViewById(R.id.tv_pull_result);
        }
    }

    /**
     * 切换到下一个主播
     */
    private void switchNextAnchor(final ViewHolder holder, final int position) {
        // Stops the player only when it reports that it is playing, so the switch proceeds even if
        // the player has already stopped.
        if (holder.mLivePlayer != null && holder.mLivePlayer.isPlaying()) {
            holder.mLivePlayer.stopPlay(true);
        }

        // The delay runs on a plain new thread, so onAnchorSwitch is invoked off the main thread
        // with the position captured when the event arrived. An interrupt during the sleep, or any
        // exception from the callback, is swallowed, and the interrupt skips the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    mListener.onAnchorSwitch(position);
                } catch (Exception e) {

                }

            }
        }).start();
    }
}
