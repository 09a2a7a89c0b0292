/*
 * Manages a RecyclerView grid of photo slots, where each slot shows its photo file or an empty
 * placeholder. Tapping an empty slot reports it to the item click listener so a photo can be
 * picked. The delete button on a filled slot first reports the slot to the remove listener. The
 * adapter then either blanks the slot or drops it from the list, depending on the mode passed to
 * the constructor. Both click handlers find their slot through the adapter position that binding
 * stores in view tags.
 */
package com.CyriNix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.R;
import com.CyriNix.common.bean.DynamicPhotoBean;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPhotoItemAdapter extends RecyclerView.Adapter<DynamicPhotoItemAdapter.Vh> {
    private LayoutInflater mInflater;
    /**
     * The adapter's own list: setList replaces its contents and the delete handler edits it in
     * place.
     */
    private List<DynamicPhotoBean> mList = new ArrayList<>();
    private OnItemClickListener<DynamicPhotoBean> mOnItemClickListener;

    /**
     * Copies the given items into the adapter's list instead of keeping the caller's list, then
     * redraws every row; a null list makes addAll throw.
     */
    public void setList(List<DynamicPhotoBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mDelOnClickListener;
    public interface OnRemoveClickListener{
        void onRemove(DynamicPhotoBean bean, int position);
    }
    OnRemoveClickListener onRemoveClickListener;

    public DynamicPhotoItemAdapter(Context context, int mode) {
        mInflater = LayoutInflater.from(context);
        // A tap is reported only for a slot without a photo; taps on filled slots do nothing here.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                DynamicPhotoBean bean = mList.get(position);
                if (bean.isEmpty() ) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            }
        };
        mDelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                DynamicPhotoBean bean = mList.get(position);
                // The remove listener runs before the list changes, so it still sees the bean at
                // its old position.
                if (onRemoveClickListener != null) {
                    onRemoveClickListener.onRemove(bean, position);
                }

                // Outside mode 1 the last slot is kept as an empty placeholder instead of being removed
                if(mode != 1 && position == mList.size()-1){
                    mList.get(position).setEmpty();
                    notifyItemChanged(position);
                }else {
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            }
        };
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener<DynamicPhotoBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public void setOnRemoveClickListener(OnRemoveClickListener onRemoveClickListener) {
        this.onRemoveClickListener = onRemoveClickListener;
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView mImg;
        View mBtnDel;

        public Vh(View itemView) {
            super(itemView);
            mImg = (RoundedImageView) itemView.findViewById(R.id.img);
            mBtnDel = itemView.findViewById(R.id.btn_del);
            itemView.setOnClickListener(mOnClickListener);
            mBtnDel.setOnClickListener(mDelOnClickListener);
        }

        void setData(DynamicPhotoBean bean, int position) {
            // Both tags hold the adapter position read by the click handlers and are rewritten on
            // every bind.
            itemView.setTag(position);
            mBtnDel.setTag(position);

            ImgLoader.display(itemView.getContext(), bean.getPhoto() == null?null: bean.getPhoto().getAbsolutePath(), mImg);
            // The delete button is shown only when the slot has a photo, so the delete handler can
            // only fire for filled slots.
            if (bean.getPhoto() == null ) {
                mBtnDel.setVisibility(View.GONE);
            } else {
                mBtnDel.setVisibility(View.VISIBLE);
            }
        }
    }
}
