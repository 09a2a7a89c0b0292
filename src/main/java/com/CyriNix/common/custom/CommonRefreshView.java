/*
 * Shows a RecyclerView with an empty-state layer stacked over it, and pages data through a
 * DataHelper supplied by the caller. refresh asks the helper for page 1 and loadMore asks for
 * mPage + 1, each passing one of two callbacks. The callbacks parse the answer with processData,
 * replace or append the items in the adapter, and report back through the helper's hooks. A single
 * mLoading flag covers both kinds of load, so only one request is in flight and a pull or scroll
 * during it is ignored. Without a DataHelper, nothing loads.
 */
package com.CyriNix.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.DpUtil;

import java.util.List;

/**
 * A paged list: initData() or a pull down at the top loads page 1 and replaces the list; scrolling to the end loads
 * the next page and appends it; when page 1 is empty the empty layout (setEmptyLayoutId, 0 = none) shows.
 */
public class CommonRefreshView extends FrameLayout {

    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyContainer;
    /**
     * 0 means no empty layout; then the empty layer never shows, even when page 1 is empty.
     */
    private int mEmptyLayoutId;
    private DataHelper mDataHelper;
    private RefreshAdapter mAdapter;
    /**
     * The last page that came back with items; a refresh resets it to 1, and a load-more raises it
     * only when the new page is not empty.
     */
    private int mPage = 1;
    private boolean mLoading;
    private float mDownY;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyContainer = new FrameLayout(context);
        mEmptyContainer.setVisibility(GONE);
        addView(mEmptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only after scrolling stops at the bottom of a list that can also
                // scroll up, so a list short enough to fit on screen never triggers a load-more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && recyclerView.canScrollVertically(-1)) {
                    loadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        mEmptyLayoutId = emptyLayoutId;
        // Any earlier empty layout is dropped, so a second call replaces it instead of stacking on
        // top of it.
        mEmptyContainer.removeAllViews();
        if (emptyLayoutId != 0) {
            LayoutInflater.from(getContext()).inflate(emptyLayoutId, mEmptyContainer, true);
        }
    }

    public void setRecyclerViewAdapter(RefreshAdapter<?> adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
        // getAdapter() is asked once; when it gives none, the adapter of setRecyclerViewAdapter stays
        RefreshAdapter<T> adapter = dataHelper.getAdapter();
        if (adapter != null) {
            setRecyclerViewAdapter(adapter);
        }
    }

    public void initData() {
        refresh();
    }

    public void refresh() {
        if (mDataHelper == null || mLoading) {
            return;
        }
        mLoading = true;
        mDataHelper.loadData(1, mRefreshCallback);
    }

    public void loadMore() {
        if (mDataHelper == null || mLoading) {
            return;
        }
        mLoading = true;
        mDataHelper.loadData(mPage + 1, mLoadMoreCallback);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - mDownY > DpUtil.dp2px(80)
                && !mRecyclerView.canScrollVertically(-1)) {
            // Refreshes when the finger lifts more than DpUtil.dp2px(80) pixels below where it
            // went down while the list cannot scroll further up; the event still goes on to the
            // children.
            refresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    private final HttpCallback mRefreshCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Cleared first so that the helper's hooks below may start a new refresh or load-more.
            mLoading = false;
            if (code != 0) {
                mDataHelper.onRefreshFailure();
                return;
            }
            List list = mDataHelper.processData(info);
            // A successful page 1 restarts paging, whatever was loaded before.
            mPage = 1;
            if (mAdapter != null) {
                mAdapter.refreshData(list);
            }
            int count = list == null ? 0 : list.size();
            // Only a refresh decides the empty state; a load-more never changes it.
            mEmptyContainer.setVisibility(count == 0 && mEmptyLayoutId != 0 ? VISIBLE : GONE);
            mDataHelper.onRefreshSuccess(list, count);
        }

        @Override
        public void onError() {
            mLoading = false;
            mDataHelper.onRefreshFailure();
        }
    };

    private final HttpCallback mLoadMoreCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            mLoading = false;
            if (code != 0) {
                mDataHelper.onLoadMoreFailure();
                return;
            }
            List list = mDataHelper.processData(info);
            int count = list == null ? 0 : list.size();
            // An empty page leaves mPage as it is: after pages 1 and 2, an empty page 3 keeps
            // mPage at 2, so the next load-more asks for page 3 again.
            if (count > 0) {
                mPage++;
                if (mAdapter != null) {
                    mAdapter.insertList(list);
                }
            }
            mDataHelper.onLoadMoreSuccess(list, count);
        }

        @Override
        public void onError() {
            mLoading = false;
            mDataHelper.onLoadMoreFailure();
        }
    };

    /**
     * Supplies the adapter, the request for page p (counting from 1) and the parsing of the
     * answer's info strings into items; the default hooks report success with the list and its
     * size (0 for a null list), or report failure, which also covers a nonzero code.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        default void onRefreshSuccess(List<T> list, int listCount) {
        }

        default void onRefreshFailure() {
        }

        default void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount) {
        }

        default void onLoadMoreFailure() {
        }
    }
}
