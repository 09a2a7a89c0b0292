/*
 * Row of login-method icons built from MobBean items. The caller's list is held as given. Each
 * icon view gets its position as its tag when bound, and one shared click listener maps the tag
 * back to the bean and hands it to the item-click listener. No selection state is kept.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.common.mob.MobBean;
import com.CyriNix.main.R;

import java.util.List;

/**
 * 登录方式：每种一个图标，横向排列
 */
public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<MobBean> mList;
    private OnItemClickListener<MobBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public LoginTypeAdapter(Context context, List<MobBean> list) {
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied; getItemCount calls size() on it, so it must
        // not be null.
        mList = list;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<MobBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_login_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.itemView.setTag(position);
        // setImageResource means getIcon supplies a drawable resource id, loaded locally rather
        // than through ImgLoader.
        vh.mIcon.setImageResource(mList.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mIcon;

        public Vh(View itemView) {
            super(itemView);
            // The inflated layout's root is itself the ImageView; this cast fails if the root
            // becomes a container.
            mIcon = (ImageView) itemView;
            itemView.setOnClickListener(mOnClickListener);
        }
    }
}
