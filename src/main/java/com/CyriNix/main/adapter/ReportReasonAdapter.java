/*
 * Abstract single-choice list of report reasons for any LiveReportBean type. Rows are tagged with
 * their position when bound. The shared click listener records the new selection, redraws only the
 * old and new rows, and then calls onReportClick so a subclass decides what to do with the choice.
 * setList swaps in the caller's list and clears the selection.
 */
package com.CyriNix.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.main.R;
import com.CyriNix.main.bean.LiveReportBean;

import java.util.List;

/**
 * 举报理由，单选；选中一条时交给 onReportClick
 */
public abstract class ReportReasonAdapter<T extends LiveReportBean> extends RecyclerView.Adapter<ReportReasonAdapter.Vh> {

    private LayoutInflater mInflater;
    private List<T> mList;
    private int mCheckedPosition = -1;
    private View.OnClickListener mOnClickListener;

    public ReportReasonAdapter(Context context, List<T> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // The old index is saved so only two rows are rebound instead of the whole list.
                int old = mCheckedPosition;
                mCheckedPosition = position;
                // Skipped on the first choice, when old is -1 and there is no highlighted row to
                // clear.
                if (old >= 0) {
                    notifyItemChanged(old);
                }
                notifyItemChanged(position);
                onReportClick(mList.get(position));
            }
        };
    }

    /**
     * Called on every tap after the redraw is requested, including a tap on the row that is
     * already selected.
     */
    protected abstract void onReportClick(T bean);

    public void setList(List<T> list) {
        mList = list;
        mCheckedPosition = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Vh is static, so the shared listener is passed in instead of being read from the outer
        // adapter.
        return new Vh(mInflater.inflate(R.layout.item_mainui_report, parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.itemView.setTag(position);
        vh.mName.setText(mList.get(position).getName());
        vh.mName.setSelected(position == mCheckedPosition);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, whether it came from the constructor or from setList.
        return mList == null ? 0 : mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView mName;

        Vh(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(onClickListener);
        }
    }
}
