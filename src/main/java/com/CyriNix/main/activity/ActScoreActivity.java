/*
 * Shows the user's behaviour score as a circular gauge that counts up, with a paged list of score
 * records below it. The score comes from the base user info request, and the list from a
 * CommonRefreshView whose DataHelper supplies the adapter, the page loader and the parser. Both
 * requests are started in main, score first, and neither waits for the other. Two header buttons
 * open the rule web page and the ban list screen.
 */
package com.CyriNix.main.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.ActAdapter;
import com.CyriNix.main.bean.ActScoreBean;
import com.CyriNix.main.custom.CircleProgressBar;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

public class ActScoreActivity extends AbsActivity implements View.OnClickListener {
    private CircleProgressBar mProgressScore;
    private TextView mTvActScore;
    private TextView mBtnActRule;
    private CommonRefreshView mRecyclerAct;
    private TextView mBtnBanList;

    private ActAdapter mActAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act;
    }


    @Override
    protected void main() {
        super.main();
        mProgressScore = findViewById(R.id.progress_score);
        mTvActScore = findViewById(R.id.tv_act_score);
        mBtnActRule = findViewById(R.id.btn_act_rule);
        mRecyclerAct = findViewById(R.id.recycler_act);
        mBtnBanList = findViewById(R.id.btn_xxx_list);
        mBtnActRule.setOnClickListener(this);
        mBtnBanList.setOnClickListener(this);
        setTitle("行为分查询");
        mRecyclerAct.setEmptyLayoutId(R.layout.view_no_data);
        mRecyclerAct.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Fetches the score separately from the list below; its result only drives the gauge and
        // the number text.
        getActScore();
        mRecyclerAct.setDataHelper(new CommonRefreshView.DataHelper<ActScoreBean>() {
            @Override
            public RefreshAdapter<ActScoreBean> getAdapter() {
                // The adapter is created on first request and then reused for every refresh and
                // load-more.
                if (mActAdapter == null) {
                    mActAdapter = new ActAdapter(ActScoreActivity.this);
                }
                return mActAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number handed in by the refresh view.
                MainHttpUtil.getActScoreList(p, callback);
            }

            @Override
            public List<ActScoreBean> processData(String[] info) {
                // Arrays.toString joins the element strings as "[a, b]", which parses as a JSON
                // array when each element is a JSON object text; an info of two such objects
                // yields two beans.
                return JSON.parseArray(Arrays.toString(info), ActScoreBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ActScoreBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ActScoreBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRecyclerAct.initData();
    }

    private void getActScore() {
        MainHttpUtil.getBaseInfo(new CommonCallback<Object[]>() {
            @Override
            public void callback(Object[] obj) {
                // A missing user object ends the callback with nothing shown.
                if (obj[0] == null) {
                    return;
                }
                // The views are checked too, so the animation starts only when both views are
                // present.
                if (mTvActScore == null || mProgressScore == null) {
                    return;
                }
                UserBean bean = (UserBean) obj[0];
                setProgressWithAnimation(bean.getBehavior_score());
            }
        });
    }

    private void setProgressWithAnimation(int progress) {
        // Counts from 0 up to the score in one second; for a score of 80 the gauge and the text
        // step through values from 0 and end on 80.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, progress);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, so the cast to int is exact.
                int animatedValue = (int) animation.getAnimatedValue();
                mProgressScore.setProgress(animatedValue);
                mProgressScore.setProgressWithAnimation(animatedValue);
                // The number text follows the gauge value on each animation frame.
                mTvActScore.setText(String.valueOf(animatedValue));
            }
        });
        progressAnimator.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_act_rule) {
            WebViewActivity.forward(this, HtmlConfig.ACT_SCORE_RULE);

        }
        // A separate if rather than else-if; the two ids differ, so at most one branch runs per
        // click.
        if (id == R.id.btn_xxx_list) {
            startActivity(new Intent(this, BanListActivity.class));
        }
    }
}
