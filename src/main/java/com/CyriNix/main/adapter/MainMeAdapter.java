/*
 * Menu list for the profile screen built from UserItemBean entries. setList replaces the contents
 * of the internal list and redraws. Binding tags each row with its position and loads its thumb
 * and name. One shared click listener turns the tag back into a bean and passes it to the
 * ActionListener.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.bean.UserItemBean;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面的功能菜单：图标 + 名字，点击回调 onItemClick
 */
public class MainMeAdapter extends RecyclerView.Adapter<MainMeAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter; setList copies entries into it instead of keeping the caller's list.
     */
    private List<UserItemBean> mList = new ArrayList<>();
    private ActionListener mActionListener;
    private View.OnClickListener mOnClickListener;

    public MainMeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    // The index comes from the tag set in onBindViewHolder, so it matches the row
                    // as last bound.
                    mActionListener.onItemClick(mList.get((int) v.getTag()));
                }
            }
        };
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setList(List<UserItemBean> list) {
        mList.clear();
        // addAll throws on null, so callers must pass a list, even an empty one.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_me, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        UserItemBean bean = mList.get(position);
        vh.itemView.setTag(position);
        // The thumb is loaded by ImgLoader.display from the bean's thumb value, not from a local
        // resource.
        ImgLoader.display(mContext, bean.getThumb(), vh.mThumb);
        vh.mName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mThumb;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Callbacks for the menu host; this adapter invokes only onItemClick.
     */
    public interface ActionListener {
        void onItemClick(UserItemBean bean);

        void onRadioBtnChanged(UserItemBean bean);
    }
}
