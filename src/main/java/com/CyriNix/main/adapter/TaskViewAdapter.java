/*
 * Binds a list of task records to item_task_view rows in a RecyclerView, showing each task's
 * title, a "+" reward amount, a description and an action button. The button's label, background
 * and text color follow the task's state. The list and context come in through the constructor and
 * are kept by reference. A listener set through setOnItemClickListener receives button taps with
 * the task and its position, except for tasks in state 1.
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

import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.TaskBean;

import java.util.List;

public class TaskViewAdapter extends RecyclerView.Adapter<TaskViewAdapter.ViewHolder> {


    private List<TaskBean> mData;

    private Context mContext;

    private OnItemClickListener<TaskBean> mOnItemClickListener;


    public TaskViewAdapter(List<TaskBean> mData, Context mContext) {



        this.mData = mData;

        this.mContext = mContext;

    }

    @NonNull
    @Override
    public TaskViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {



        //获取布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewAdapter.ViewHolder holder, int position) {


        TaskBean taskBean = mData.get(position);

        holder.tvTaskTitle.setText(taskBean.getTitle());

        holder.tvTaskDiamondNumber.setText("+"+taskBean.getMoney());

        holder.tvTaskDesc.setText(taskBean.getTip_m());

        // States 0, 1 and 2 each set a label. Any other value leaves whatever text the recycled
        // row last showed, or the layout default on a fresh row.
        switch (taskBean.getState()) {
            case 0:
                holder.btnIsFinish.setText("去完成");
                break;
            case 1:
                holder.btnIsFinish.setText("已领取");
                break;
            case 2:
                holder.btnIsFinish.setText("待领取");
                break;
        }


        // Only state 1 gets bg_is_finish_1 with font_666 text. Every other state, including values
        // outside 0 to 2, gets bg_is_finish_0 with white text.
        holder.btnIsFinish.setBackground(mContext.getResources().getDrawable(taskBean.getState() == 1 ? R.drawable.bg_is_finish_1 : R.drawable.bg_is_finish_0));

        holder.btnIsFinish.setTextColor(mContext.getResources().getColor(taskBean.getState() == 1 ? R.color.font_666 : R.color.white));

        holder.btnIsFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Taps on a state-1 task stop here, so the listener never sees them.
                if (taskBean.getState() == 1){


                    return;

                }



                if (mOnItemClickListener != null){


                    // position is the value captured when the row was bound. If items move without
                    // a rebind, it can differ from the row's current place in the list.
                    mOnItemClickListener.onItemClick(taskBean,position);



                }




            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list yields 0 and a null list throws here.
        return mData.size() != 0 ? mData.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding reuses them instead of
     * searching the view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTaskTitle;//任务标题
        private ImageView ivTaskDiamond;//钻石图标
        private TextView tvTaskDiamondNumber;//任务可获得的钻石数
        private TextView tvTaskDesc;//任务描述
        private TextView btnIsFinish;//是否完成


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            //绑定控件
            tvTaskTitle = itemView.findViewById(R.id.tv_task_title);
            ivTaskDiamond = itemView.findViewById(R.id.iv_task_diamond);
            tvTaskDiamondNumber = itemView.findViewById(R.id.tv_task_diamond_number);
            tvTaskDesc = itemView.findViewById(R.id.tv_task_desc);
            btnIsFinish = itemView.findViewById(R.id.btn_is_finish);

        }
    }


    /**
     * The click handlers read this field when tapped, not when bound, so setting or replacing the
     * listener also affects rows already on screen.
     */
    public void setOnItemClickListener(OnItemClickListener<TaskBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
