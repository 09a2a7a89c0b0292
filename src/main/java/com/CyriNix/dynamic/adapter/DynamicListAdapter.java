/*
 * Binds posts into rows with author, text, up to three images, a voice label and chat/follow
 * buttons, and reports taps to a VoiceActionListener. The adapter tracks which post's voice was
 * last started (mVoiceBean) and whether it is paused; each tap on the voice label turns into a
 * play, pause, resume or stop call on the listener. play() auto-starts the voice of the first
 * fully visible row, judged against the top and bottom offsets, and both play() and scrollToTop
 * need the RecyclerView captured in onAttachedToRecyclerView.
 */
package com.CyriNix.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.dynamic.bean.DynamicBean;
import com.dynamic.R;

/**
 * 动态列表：作者、文字、图片、语音，聊天和关注按钮
 */
public class DynamicListAdapter extends RefreshAdapter<DynamicBean> {

    /**
     * Non-empty hides the chat and follow buttons on every row.
     */
    private final String mToUid;
    private final int mTopOffset;
    private final int mBottomOffset;
    /**
     * Stays null until attached, and play and scrollToTop do nothing until then.
     */
    private RecyclerView mRecyclerView;
    private VoiceActionListener mActionListener;
    /**
     * The post whose voice the listener was last told to play; play() does not auto-start while
     * this is set.
     */
    private DynamicBean mVoiceBean;
    /**
     * Meaningful only for mVoiceBean; a click on that post's label flips it.
     */
    private boolean mVoicePaused;

    /**
     * @param toUid        个人主页的用户 id（该页已有聊天和关注，行内不再显示），"" 为混合列表
     * @param topOffset    列表上方被遮住的高度，play() 只看这之下的条目
     * @param bottomOffset 列表下方被遮住的高度
     */
    public DynamicListAdapter(Context context, String toUid, int topOffset, int bottomOffset) {
        super(context);
        mToUid = toUid;
        mTopOffset = topOffset;
        mBottomOffset = bottomOffset;
    }

    public void setActionListener(VoiceActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 播放第一条完整露出的动态的语音
     */
    public void play() {
        if (mRecyclerView == null) {
            return;
        }
        // Bottom edge of the usable area in screen pixels; with a root height of 2000 and a bottom
        // offset of 150, a row must end at or above 1850.
        int bottom = mRecyclerView.getRootView().getHeight() - mBottomOffset;
        int[] location = new int[2];
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            child.getLocationOnScreen(location);
            // A row starting at y 300 with height 500 ends at 800 and counts as fully shown when
            // the top offset is 300 or less. The loop returns at the first such row even if it has
            // no voice, so later rows are never checked.
            if (location[1] >= mTopOffset && location[1] + child.getHeight() <= bottom) {
                RecyclerView.ViewHolder vh = mRecyclerView.getChildViewHolder(child);
                int position = vh.getAdapterPosition();
                // The position checks skip a row whose adapter position is -1 while the layout is
                // changing.
                if (vh instanceof Vh && position >= 0 && position < mList.size()
                        && !TextUtils.isEmpty(mList.get(position).getVoice()) && mVoiceBean == null) {
                    startVoice(mList.get(position), ((Vh) vh).mVoice);
                }
                return;
            }
        }
    }

    private void startVoice(DynamicBean bean, TextView textView) {
        // Without a listener nothing is played and mVoiceBean stays unchanged.
        if (mActionListener == null) {
            return;
        }
        if (mVoiceBean != null) {
            // The previous post gets a stop before the new one plays, so the listener never has
            // two voices active.
            mActionListener.onVoiceStop(mVoiceBean);
        }
        mVoiceBean = bean;
        mVoicePaused = false;
        mActionListener.onVoicePlay(bean, textView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_dynamic_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mAvatar;
        TextView mName;
        TextView mTime;
        TextView mContent;
        ImageView[] mImgs;
        TextView mVoice;
        TextView mBtnChat;
        TextView mBtnFollow;
        DynamicBean mBean;
        /**
         * The position at bind time, handed to the item-click listener.
         */
        int mPosition;

        Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mTime = itemView.findViewById(R.id.time);
            mContent = itemView.findViewById(R.id.content);
            mImgs = new ImageView[]{itemView.findViewById(R.id.img1), itemView.findViewById(R.id.img2), itemView.findViewById(R.id.img3)};
            mVoice = itemView.findViewById(R.id.voice);
            mBtnChat = itemView.findViewById(R.id.btn_chat);
            mBtnFollow = itemView.findViewById(R.id.btn_follow);
            itemView.setOnClickListener(this);
            mVoice.setOnClickListener(this);
            mBtnChat.setOnClickListener(this);
            mBtnFollow.setOnClickListener(this);
        }

        void setData(DynamicBean bean, int position) {
            mBean = bean;
            mPosition = position;
            UserBean u = bean.getUserinfo();
            if (u != null) {
                ImgLoader.display(mContext, u.getAvatar(), mAvatar);
                mName.setText(u.getUserNiceName());
                mBtnFollow.setText(u.getAttent2() == 1 ? R.string.views_followed : R.string.views_follow);
            }
            mTime.setText(bean.getAddtime());
            mContent.setText(bean.getContent());
            mContent.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
            // Thumb URLs are joined with ";": "a;b" shows the first two image slots and hides the
            // third, and any URL after the third is ignored.
            String[] thumbs = TextUtils.isEmpty(bean.getThumb()) ? new String[0] : bean.getThumb().split(";");
            for (int i = 0; i < mImgs.length; i++) {
                if (i < thumbs.length) {
                    mImgs[i].setVisibility(View.VISIBLE);
                    ImgLoader.display(mContext, thumbs[i], mImgs[i]);
                } else {
                    mImgs[i].setVisibility(View.GONE);
                }
            }
            mVoice.setVisibility(TextUtils.isEmpty(bean.getVoice()) ? View.GONE : View.VISIBLE);
            // The length text is set even when the label is hidden, since the row may be reused.
            mVoice.setText(bean.getLength() + "\"");
            // A null uid counts as someone else's post.
            boolean mine = bean.getUid() != null && bean.getUid().equals(CommonAppConfig.getInstance().getUid());
            // Buttons hide for the user's own posts and on a single user's page.
            int actions = mine || !TextUtils.isEmpty(mToUid) ? View.GONE : View.VISIBLE;
            mBtnChat.setVisibility(actions);
            mBtnFollow.setVisibility(actions);
        }

        @Override
        public void onClick(View v) {
            if (v == mVoice) {
                if (mActionListener == null) {
                    return;
                }
                // Tapping a new post's label starts it; tapping the current one switches between
                // pause and resume, starting from playing after startVoice.
                if (mBean != mVoiceBean) {
                    startVoice(mBean, mVoice);
                } else if (mVoicePaused) {
                    mVoicePaused = false;
                    mActionListener.onVoiceResume(mBean);
                } else {
                    mVoicePaused = true;
                    mActionListener.onVoicePause(mBean);
                }
            } else if (v == mBtnChat) {
                if (mActionListener != null) {
                    mActionListener.onChat(mBean);
                }
            } else if (v == mBtnFollow) {
                if (mActionListener != null && mBean.getUserinfo() != null) {
                    // Sends the wanted state: 0 when the author is already followed, 1 otherwise.
                    // The button text changes only when the row is bound again.
                    mActionListener.onFollow(mBean.getUid(), mBean.getUserinfo().getAttent2() == 1 ? 0 : 1);
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mBean, mPosition);
            }
        }
    }

    /**
     * Callbacks the host implements: it plays the audio for the voice calls and handles chat and
     * follow.
     */
    public interface VoiceActionListener {
        void onVoicePlay(DynamicBean bean, TextView textView);

        void onVoicePause(DynamicBean bean);

        void onVoiceResume(DynamicBean bean);

        void onVoiceStop(DynamicBean bean);

        void onChat(DynamicBean bean);

        void onFollow(String uid, int followType);
    }
}
