/*
 * Generic list adapter base that owns the list and item count, while subclasses create and bind
 * the rows. refreshData swaps the whole content and redraws everything; insertList appends and
 * announces only the new range.
 */
package com.CyriNix.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * List base of CommonRefreshView: page 1 replaces the list (refreshData), later pages append (insertList).
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getList() {
        return mList;
    }

    public void refreshData(List<T> list) {
        // Null input leaves the list empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertList(List<T> list) {
        if (list != null && list.size() > 0) {
            // The start index is taken before the add: 10 rows plus 5 new ones announce positions
            // 10 to 14. A null or empty list changes nothing.
            int start = getItemCount();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
