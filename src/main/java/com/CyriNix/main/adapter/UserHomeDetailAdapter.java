/*
 * Profile details list with one fixed header row before the reviews. Position 0 always has the
 * HEAD view type and reuses the single header view inflated in the constructor. Positions from 1
 * upward map to mList at position minus one, so the item count is the review count plus one.
 * Callers fill in the header through getHeadView.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.UserEvaBean;

/**
 * 用户主页的“资料”页：第一行是资料头部（getHeadView），后面是收到的评价
 */
public class UserHomeDetailAdapter extends RefreshAdapter<UserEvaBean> {

    /**
     * Negative so it cannot clash with the 0 used for review rows.
     */
    private static final int HEAD = -1;
    private View mHeadView;

    public UserHomeDetailAdapter(Context context) {
        super(context);
        // Inflating without a parent drops the root's layout attributes, so full width and
        // wrap-content height are set explicitly on the next line.
        mHeadView = mInflater.inflate(R.layout.view_mainui_user_home_detail_head, null, false);
        mHeadView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getHeadView() {
        return mHeadView;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so the header shows even with no reviews: 0 reviews give
        // 1 item and 3 reviews give 4.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEAD : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEAD) {
            // The same header view is wrapped by every new header holder, and a view can have only
            // one parent, so it is detached from any earlier parent first.
            ViewGroup oldParent = (ViewGroup) mHeadView.getParent();
            if (oldParent != null) {
                oldParent.removeView(mHeadView);
            }
            return new HeadVh(mHeadView);
        }
        return new Vh(mInflater.inflate(R.layout.item_mainui_user_eva, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header holder has nothing to bind; review rows read mList shifted by one, so
        // position 1 shows the first review.
        if (holder instanceof Vh) {
            ((Vh) holder).setData(mList.get(position - 1));
        }
    }

    class HeadVh extends RecyclerView.ViewHolder {
        public HeadVh(View itemView) {
            super(itemView);
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        TextView mContent;
        TextView mTime;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mContent = itemView.findViewById(R.id.content);
            mTime = itemView.findViewById(R.id.time);
        }

        void setData(UserEvaBean bean) {
            ImgLoader.displayAvatar(mContext, bean.getAvatar(), mAvatar);
            mName.setText(bean.getUser_nickname());
            mContent.setText(bean.getContent());
            mTime.setText(bean.getAddtime());
        }
    }
}
