/*
 * Photo grid for profile editing. setList keeps the caller's list itself, so removals here change
 * the caller's data. Each delete button is tagged with its row position while binding. The shared
 * delete listener removes that entry, redraws the grid and then gives OnItemDelListener the
 * removed index so the host can update its own state.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.PhotoItemBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 编辑资料的生活照：网络地址或本地路径，每张带删除按钮。
 * 持有调用方传入的同一个列表，删除时直接从中移除。
 */
public class PotoAdapter extends RecyclerView.Adapter<PotoAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PhotoItemBean> mList;
    private OnItemDelListener mOnItemDelListener;
    private View.OnClickListener mDelOnClickListener;

    public PotoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Removal comes before the callback, so when delPhoto runs that photo is already
                // gone and every later item has moved down one index.
                mList.remove(position);
                // The full refresh re-tags every remaining button with its new position; without
                // it, a button after the removed one would still carry its old, higher index.
                notifyDataSetChanged();
                if (mOnItemDelListener != null) {
                    mOnItemDelListener.delPhoto(position);
                }
            }
        };
    }

    public void setList(List<PhotoItemBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setDelOnClickListener(OnItemDelListener onItemDelListener) {
        mOnItemDelListener = onItemDelListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_poto, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.mBtnDel.setTag(position);
        ImgLoader.display(mContext, mList.get(position).getFilePath(), vh.mImg);
    }

    @Override
    public int getItemCount() {
        // Null until setList is called; in that case the grid shows nothing.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView mImg;
        View mBtnDel;

        public Vh(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img);
            mBtnDel = itemView.findViewById(R.id.btn_del);
            mBtnDel.setOnClickListener(mDelOnClickListener);
        }
    }

    public interface OnItemDelListener {
        void delPhoto(int position);
    }
}
