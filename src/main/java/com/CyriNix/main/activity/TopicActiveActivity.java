/*
 * Shows the dynamic posts tagged with one topic in a refreshable, paged list. main reads the
 * topicTitle and topicId extras, shows the title, and gives CommonRefreshView a DataHelper. The
 * DataHelper creates the adapter lazily, fetches each page by topicId and parses the result with
 * fastjson. initData then starts the first load. Voice actions from list items are passed on to
 * the playback methods of AbsDynamicActivity, and after each refresh the list scrolls to the top
 * and starts playback.
 */
package com.CyriNix.main.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.dynamic.activity.AbsDynamicActivity;
import com.CyriNix.dynamic.adapter.DynamicListAdapter;
import com.CyriNix.dynamic.bean.DynamicBean;
import com.CyriNix.dynamic.http.DynamicHttpUtil;
import com.CyriNix.main.R;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

/**
 * Extending AbsDynamicActivity supplies the voice playback methods that the adapter's action
 * listener calls through mContext.
 */
public class TopicActiveActivity extends AbsDynamicActivity implements OnItemClickListener<DynamicBean> {


    private TextView tvTitle;
    private CommonRefreshView mCommonRefreshView;
    private DynamicListAdapter mAdapter;
    private String title;
    private String topicId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_active;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.active));
        title=getIntent().getStringExtra("topicTitle");
        // topicId is kept in a field because every page request in loadData sends it.
        topicId=getIntent().getStringExtra("topicId");
        tvTitle=(TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        mCommonRefreshView=(CommonRefreshView) findViewById(R.id.refreshView);
        // This layout is shown in place of the list when a load returns no items.
        mCommonRefreshView.setEmptyLayoutId(R.layout.view_no_data_dynamic);
        mCommonRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mCommonRefreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicBean>() {
            @Override
            public RefreshAdapter<DynamicBean> getAdapter() {
                // The adapter is built on the first call and returned on every later one, so the
                // click and voice listeners are attached only once.
                if (mAdapter == null) {
                    mAdapter = new DynamicListAdapter(mContext, "", DpUtil.dp2px(70), DpUtil.dp2px(50));
                    mAdapter.setOnItemClickListener(TopicActiveActivity.this);
                    mAdapter.setActionListener(new DynamicListAdapter.VoiceActionListener(){
                        
                        // The length and target TextView are set with setVoiceInfo before
                        // playVoice starts the clip, so playback has its display target before it
                        // begins.
                        @Override
                        public void onVoicePlay(DynamicBean bean, TextView tv) {
                            ((AbsDynamicActivity) mContext).setVoiceInfo(bean.getLength(), tv);
                            ((AbsDynamicActivity) mContext).playVoice(bean.getVoice());
                        }

                        @Override
                        public void onVoicePause(DynamicBean bean) {
                            ((AbsDynamicActivity) mContext).pauseVoice();
                        }

                        @Override
                        public void onVoiceResume(DynamicBean bean) {
                            ((AbsDynamicActivity) mContext).resumeVoice(bean.getVoice());
                        }

                        @Override
                        public void onVoiceStop(DynamicBean bean) {
                            ((AbsDynamicActivity) mContext).stopVoice();
                        }

                        @Override
                        public void onChat(DynamicBean bean) {

                        }

                        @Override
                        public void onFollow(String uid, int followType) {

                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by CommonRefreshView, and every page is filtered by
                // the same topicId read from the intent.
                DynamicHttpUtil.getLabelDynamicList(p,topicId,callback);
            }

            @Override
            public List<DynamicBean> processData(String[] info) {
                // Arrays.toString wraps the info elements in brackets and joins them with commas,
                // which turns them into one JSON array for parseArray.
                return JSON.parseArray(Arrays.toString(info), DynamicBean.class);
            }

            @Override
            public void onRefreshSuccess(List<DynamicBean> list, int listCount) {
                // The 500 ms delay gives the refreshed list time to lay out before scrolling to
                // the top and calling play. The null check covers the case where no adapter was
                // ever created.
                mCommonRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.scrollToTop();
                            mAdapter.play();
                        }
                    }
                }, 500);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<DynamicBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load, which runs loadData with the refresh view's first page and, on
        // success, onRefreshSuccess.
        mCommonRefreshView.initData();

    }

    @Override
    public void onItemClick(DynamicBean bean, int position) {


    }
}
