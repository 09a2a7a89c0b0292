package com.CyriNix.common.custom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.http.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * CommonRefreshView: page 1 replaces, the next page appends, an empty page 1 shows the empty layout.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRefreshViewTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<Integer> mPages = new ArrayList<>();
    /** the answers loadData gives, in order: each one page of info */
    private final LinkedList<String[]> mAnswers = new LinkedList<>();
    private int mRefreshCount = -1;

    static class Adapter extends RefreshAdapter<String> {
        Adapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position));
        }
    }

    private CommonRefreshView.DataHelper<String> helper(final RefreshAdapter<String> adapter) {
        return new CommonRefreshView.DataHelper<String>() {
            public RefreshAdapter<String> getAdapter() {
                return adapter;
            }

            public void loadData(int p, HttpCallback callback) {
                mPages.add(p);
                callback.onSuccess(0, "", mAnswers.poll());
            }

            public List<String> processData(String[] info) {
                return Arrays.asList(info);
            }

            public void onRefreshSuccess(List<String> list, int listCount) {
                mRefreshCount = listCount;
            }

            public void onRefreshFailure() {
            }

            public void onLoadMoreSuccess(List<String> loadItemList, int loadItemCount) {
            }

            public void onLoadMoreFailure() {
            }
        };
    }

    private CommonRefreshView newView() {
        CommonRefreshView view = new CommonRefreshView(mContext);
        view.setLayoutManager(new LinearLayoutManager(mContext));
        view.setEmptyLayoutId(android.R.layout.simple_list_item_1);
        return view;
    }

    @Test
    public void pagesAppendAndEmptyFirstPageShowsEmptyLayout() {
        CommonRefreshView view = newView();
        Adapter adapter = new Adapter(mContext);
        view.setDataHelper(helper(adapter));
        View empty = view.getChildAt(1);
        mAnswers.addAll(Arrays.asList(new String[]{"a", "b"}, new String[]{"c"}, new String[0], new String[0]));

        view.initData();
        assertEquals(Arrays.asList("a", "b"), adapter.getList());
        assertEquals(2, mRefreshCount);
        assertEquals(View.GONE, empty.getVisibility());

        view.loadMore();
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getList());
        view.loadMore();    // page 3 is empty: nothing appended, the page stays at 2
        assertEquals(3, adapter.getItemCount());
        assertEquals(Arrays.asList(1, 2, 3), mPages);

        view.initData();    // an empty page 1 replaces the list and shows the empty layout
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, mRefreshCount);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
