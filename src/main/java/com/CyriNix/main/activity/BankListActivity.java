/*
 * Lists the user's withdrawal accounts of one type and returns the tapped one to the caller.
 * main() wires an empty ArrayAdapter to the list, then requests the accounts; on success it fills
 * mList and the adapter in the same order, so a row's position is also its index in mList.
 * Subclasses change only the requested type and the title, and onDestroy cancels the request by
 * its tag.
 */
package com.CyriNix.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.http.HttpClient;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.http.MainHttpConsts;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择银行卡: the user's withdrawal accounts of one type; a tap returns "account" and "accountId".
 */
public class BankListActivity extends AbsActivity {

    /**
     * Parsed account objects, kept parallel to the adapter rows so a tapped position finds its
     * account.
     */
    private final List<JSONObject> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_list;
    }

    /**
     * account type of the list: "3" bank card, "1" Alipay
     */
    protected String getAccountType() {
        return "3";
    }

    protected int getTitleRes() {
        return R.string.screens_bank_list;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(getTitleRes()));
        ListView listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.no_data));
        // Starts empty; the no_data view is shown until the request adds rows.
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mList directly, which relies on rows having been added in mList
                // order.
                JSONObject account = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("account", account.getString("name"));
                intent.putExtra("accountId", account.getString("id"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The tag GET_USER_ACCOUNT_LIST lets onDestroy cancel this exact request.
        HttpClient.getInstance().get("Cash.getUserAccountList", MainHttpConsts.GET_USER_ACCOUNT_LIST)
                .params("type", getAccountType())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // A non-zero code shows the server message and leaves the list empty, so
                        // the no_data view stays.
                        if (code != 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        // Arrays.toString turns info into one JSON array text: two entries
                        // {"id":"5"} and {"id":"7"} become [{"id":"5"}, {"id":"7"}]; an empty info
                        // becomes [] and adds nothing.
                        mList.addAll(JSON.parseArray(Arrays.toString(info), JSONObject.class));
                        for (JSONObject account : mList) {
                            // A row is the name, two spaces, then the account: name "Bank A" with
                            // account "1234" shows "Bank A  1234".
                            mAdapter.add(account.getString("name") + "  " + account.getString("account"));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the request started in main() before the activity is torn down.
        HttpClient.getInstance().cancel(MainHttpConsts.GET_USER_ACCOUNT_LIST);
        super.onDestroy();
    }
}
