package com.CyriNix.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.AgentAdapter;
import com.CyriNix.main.bean.AgentBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

/*
 *邀请名称
 */
public class SetInviteNameActivity extends AbsActivity implements OnItemClickListener<AgentBean>, View.OnClickListener {

    private CommonRefreshView mInviteNameList;
    private AgentAdapter mAgentAdapter;
    /**
     * Selected agent's ID and nickname, set only by onItemClick; submit refuses to send unless
     * both are non-empty.
     */
    String agentID;
    String agentName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_invite_name;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("设置邀请昵称");
        TextView btnRight = findViewById(R.id.btn_right);
        btnRight.setText("保存");
        btnRight.setOnClickListener(this);
        mInviteNameList = (CommonRefreshView) findViewById(R.id.invite_name_list);
        mInviteNameList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mInviteNameList.setDataHelper(new CommonRefreshView.DataHelper<AgentBean>() {
            @Override
            public RefreshAdapter<AgentBean> getAdapter() {
                // The adapter is built lazily once, so the item decoration and click listener are
                // attached only on the first call, not on every refresh.
                if (mAgentAdapter == null) {
                    mAgentAdapter = new AgentAdapter(SetInviteNameActivity.this);
                    mInviteNameList.setItemDecoration(new ItemDecoration(mContext, 0, 0, 10));
                    mAgentAdapter.setOnItemClickListener(SetInviteNameActivity.this);
                }
                return mAgentAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is ignored, so each load requests the whole invite-name list.
                MainHttpUtil.getInviteNameList(callback);
            }

            @Override
            public List<AgentBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so element strings that are JSON
                // objects become one JSON array, e.g. {"{\"id\":\"1\"}", "{\"id\":\"2\"}"} gives
                // [{"id":"1"}, {"id":"2"}] for parsing.
                return JSON.parseArray(Arrays.toString(info), AgentBean.class);
            }

            // The refresh and load-more callbacks are left empty; the list view shows results
            // without extra handling here.
            @Override
            public void onRefreshSuccess(List<AgentBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<AgentBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Loading must start after setDataHelper, since the helper supplies the adapter and the
        // request.
        mInviteNameList.initData();
    }

    @Override
    public void onItemClick(AgentBean agentBean, int position) {
        // Only a checked item updates the selection; clicking an unchecked item keeps whatever ID
        // and name were chosen before.
        if (agentBean.isChecked()) {
            agentID = agentBean.getId();
            agentName = agentBean.getNickname();
        }
    }

    @Override
    public void onClick(View view) { //修改
        if (view.getId() == R.id.btn_right) {
            submit();
        }
    }

    private void submit() {
        if (TextUtils.isEmpty(agentID) || TextUtils.isEmpty(agentName)) {
            ToastUtil.show("请选择要设置的邀请昵称");
            return;
        }
        // The nickname is passed before the ID, matching setInviteName's parameter order.
        MainHttpUtil.setInviteName(agentName, agentID, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 counts as success and closes the screen; any other code shows the server
                // message and leaves the screen open for another try.
                if (code == 0) {
                    ToastUtil.show("设置成功");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
