/*
 * Chat-up conversation list: holds its own copy of ImUserBean rows, pinned first, and binds
 * avatar, name, last message, time and an unread badge capped at "99+". One click listener serves
 * each row and both of its buttons; it reads the row position from the view tag set at bind time
 * and turns the clicked view's id into delete, pin or open calls on the ActionListener.
 */
package com.CyriNix.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.im.R;
import com.CyriNix.im.bean.ImUserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搭讪消息的会话列表：头像、昵称、最后一条消息、时间、未读数，每行带置顶和删除按钮
 */
public class ImDsAdapter extends RecyclerView.Adapter<ImDsAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImUserBean> mList = new ArrayList<>();
    private ActionListener mActionListener;
    private View.OnClickListener mOnClickListener;

    public ImDsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Shared by all rows; clicks are ignored until an ActionListener is set.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener == null) {
                    return;
                }
                // The tag is the position stored in onBindViewHolder.
                int position = (int) v.getTag();
                ImUserBean bean = mList.get(position);
                int id = v.getId();
                if (id == R.id.btn_delete) {
                    // The row is removed and redrawn before the listener runs, while the callback
                    // still gets the bean and position captured before removal.
                    mList.remove(position);
                    notifyDataSetChanged();
                    mActionListener.onItemDelete(bean, position);
                } else if (id == R.id.btn_top) {
                    // Pinning changes neither istop nor order here; the label and position move
                    // only after the bean is updated and refreshSort or a rebind runs.
                    mActionListener.onItemTop(bean);
                } else {
                    mActionListener.onItemClick(bean);
                }
            }
        };
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setList(List<ImUserBean> list) {
        // Copies into the adapter's own list, so a later change to the caller's list has no
        // effect; null gives an empty list.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        refreshSort();
    }

    /**
     * 置顶的排在前面，其余保持原来的顺序
     */
    public void refreshSort() {
        // With a pinned (istop 1) and an unpinned (0) row, b - a is -1, so the pinned row comes
        // first; Collections.sort is stable, so rows with equal istop keep their order.
        Collections.sort(mList, (a, b) -> b.getIstop() - a.getIstop());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_mainui_im_ds, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        ImUserBean bean = mList.get(position);
        // All three views carry the position the shared click listener reads.
        vh.itemView.setTag(position);
        vh.mBtnTop.setTag(position);
        vh.mBtnDelete.setTag(position);
        ImgLoader.displayAvatar(mContext, bean.getAvatar(), vh.mAvatar);
        vh.mName.setText(bean.getUserNiceName());
        vh.mMsg.setText(bean.getLastMessage());
        vh.mTime.setText(bean.getLastTime());
        int unread = bean.getUnReadCount();
        vh.mRedPoint.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // 0 unread hides the badge; 150 shows "99+".
        vh.mRedPoint.setText(unread > 99 ? "99+" : String.valueOf(unread));
        vh.mBtnTop.setText(bean.getIstop() == 1 ? "取消置顶" : "置顶");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mAvatar;
        TextView mName;
        TextView mMsg;
        TextView mTime;
        TextView mRedPoint;
        TextView mBtnTop;
        TextView mBtnDelete;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mMsg = itemView.findViewById(R.id.msg);
            mTime = itemView.findViewById(R.id.time);
            mRedPoint = itemView.findViewById(R.id.red_point);
            mBtnTop = itemView.findViewById(R.id.btn_top);
            mBtnDelete = itemView.findViewById(R.id.btn_delete);
            itemView.setOnClickListener(mOnClickListener);
            mBtnTop.setOnClickListener(mOnClickListener);
            mBtnDelete.setOnClickListener(mOnClickListener);
        }
    }

    public interface ActionListener {
        void onItemClick(ImUserBean bean);

        void onItemDelete(ImUserBean bean, int position);

        void onItemTop(ImUserBean bean);
    }
}
