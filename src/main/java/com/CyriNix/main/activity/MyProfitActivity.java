/*
 * Shows the user's withdrawable balance and lets them cash part of it out. On start, main() wires
 * the views and sends two requests. loadData() fetches the balance, conversion rate, fee share and
 * any saved payout account. getProfitList() fetches the fixed withdrawal amounts, shown as a
 * three-column grid. Picking an amount stores its id and money and enables the cash button.
 * Picking a bank or alipay row sets mAccountID. The cash button first checks the auth status:
 * status "1" leads to cash(), anything else opens a dialog pointing to AuthActivity. A successful
 * doCash reply clears the input and reloads the balance.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.dialog.NoticeDialog;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.ProfitListAdapter;
import com.CyriNix.main.bean.AuthBean;
import com.CyriNix.main.bean.ProfitBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MyProfitActivity extends AbsActivity implements View.OnClickListener {
    private TextView mAll;
    /**
     * Last known account ids for the bank row and the alipay row, filled from the profit reply or
     * from the picker screens; whichever row is selected is copied into mAccountID, the id sent to
     * doCash.
     */
    private String bankID;
    private String alipayID;
    private ImageView mBankCheck;
    private ImageView mAlipayCheck;
    private RelativeLayout mBankCardBg;
    private TextView mIsBankCard;
    private RelativeLayout mAlipayBg;
    private TextView mCan;
    /**
     * Integer part of the "votes" balance, parsed in loadData().
     */
    private long mMaxCanMoney;
    private NoticeDialog mTipsDialog;
    private TextView mAllName;
    private TextView mIsAlipay;
    private TextView mCanName;
    private RecyclerView mRecyclerProfit;
    /**
     * Money value of the chosen withdrawal amount; it is sent to doCash as is, not computed from
     * the edit field.
     */
    private String mProfitMoney;//提现额度
    private EditText mEdit;//提现钱数
    private String mAccountID;
    private TextView mGetName;
    private TextView mAccount;
    private String mMoneySymbol;
    private TextView mMoney;
    /**
     * Number of votes per currency unit from "cash_rate"; while it is zero (before loadData
     * replies) the preview is not computed.
     */
    private double mRate;
    private String mVotesName;
    private View mBtnCash;
    /**
     * Id of the chosen withdrawal amount; while empty, cash() refuses to submit.
     */
    private String mProfitId;
    private TextView mTip;
    /**
     * Stored as a fraction: a server "cash_take" of 5 becomes 0.05.
     */
    private double mCashTake;//提现百分比


    /**
     * Entry point used by other screens to open this activity.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, MyProfitActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void main() {
        mMoneySymbol = WordUtil.getString(R.string.money_symbol);
        mBankCheck = findViewById(R.id.bank_check);
        mAlipayCheck = findViewById(R.id.alipay_check);
        mBankCardBg = findViewById(R.id.bank_card_bg);
        mIsBankCard = findViewById(R.id.is_bank_card);
        mIsBankCard.setOnClickListener(this);
        mAlipayBg = findViewById(R.id.alipay_bg);
        mIsAlipay = findViewById(R.id.is_alipay);
        mIsAlipay.setOnClickListener(this);
        findViewById(R.id.bank_card_bg).setOnClickListener(this);
        findViewById(R.id.alipay_bg).setOnClickListener(this);
        mAllName = findViewById(R.id.all_name);

        mAll = findViewById(R.id.all);
        mCanName = findViewById(R.id.can_name);
        mCan = findViewById(R.id.can);
        mRecyclerProfit = findViewById(R.id.recycler_profit);
        // Three columns for the withdrawal amount grid filled by getProfitList().
        mRecyclerProfit.setLayoutManager(new GridLayoutManager(this, 3));
        mGetName = findViewById(R.id.get_name);

        mTip = findViewById(R.id.tip);
        mMoney = findViewById(R.id.money);
        mEdit = findViewById(R.id.edit);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Live preview: votes ÷ rate (2 decimals, half up), then × (1 − fee), rounded
                // down. For example, 1000 votes at rate 10 gives 100.00, and with cash_take 5 that
                // becomes 95.00.
                if (s.length() > 0) {
                    long vote = Long.parseLong(s.toString());
                    if (mRate != 0) {
                        BigDecimal money = BigDecimal.valueOf(vote).divide(BigDecimal.valueOf(mRate), 2, RoundingMode.HALF_UP);
                        BigDecimal result = BigDecimal.valueOf(1).subtract(BigDecimal.valueOf(mCashTake)).multiply(money).setScale(2, RoundingMode.FLOOR);
                        mMoney.setText(String.format(Locale.getDefault(), "%s%.2f", mMoneySymbol, result.doubleValue()));
                    }
                } else {
                    // An empty field resets the preview and disables the button; only selecting a
                    // withdrawal amount enables it again.
                    mMoney.setText("-------");
                    mBtnCash.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mVotesName = CommonAppConfig.getInstance().getVotesName();
        // The prompt is built from the configured name of the votes unit.
        mGetName.setText("输入要提取的"+mVotesName+"数");
        mBtnCash = findViewById(R.id.btn_cash);
        mBtnCash.setOnClickListener(this);
        findViewById(R.id.btn_cash_record).setOnClickListener(this);
        findViewById(R.id.jifen_mingxi).setOnClickListener(this);

        mAccount = findViewById(R.id.account);
        // Both loaders run in parallel, and their replies may arrive in any order.
        loadData();
        getProfitList();
    }

    /**
     * 获取收益列表
     */
    private void getProfitList() {

        MainHttpUtil.getCashRule(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString wraps the info strings as "[a, b]", so fastjson can parse
                    // them as one JSON array of ProfitBean.
                    List<ProfitBean> profitBeans = JSON.parseArray(Arrays.toString(info), ProfitBean.class);

                    ProfitListAdapter profitListAdapter = new ProfitListAdapter();
                    profitListAdapter.setNewData(profitBeans);

                    // A new decoration is added on each successful reply; getProfitList runs once,
                    // from main().
                    ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 10, 10);
                    itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
                    mRecyclerProfit.addItemDecoration(itemDecoration);

                    // Selecting an amount fills mProfitMoney and mProfitId and enables cashing.
                    profitListAdapter.setOnItemSelectedListener(new ProfitListAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(ProfitBean bean) {

                            mProfitMoney = bean.getMoney();
                            mProfitId = bean.getId();
                            mBtnCash.setEnabled(true);

                        }
                    });
                    mRecyclerProfit.setAdapter(profitListAdapter);
                }
            }
        });
    }

    private void loadData() {
        MainHttpUtil.getProfit(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // The raw votes string is shown in full, but it is cut at the decimal
                        // point before parsing, so "123.45" is stored in mMaxCanMoney as 123.
                        mAll.setText(obj.getString("votes"));
                        mTip.setText(obj.getString("tips"));
                        String votes = obj.getString("votes");
                        if (votes.contains(".")) {
                            votes = votes.substring(0, votes.indexOf('.'));
                        }
                        JSONObject cash_account = obj.getJSONObject("cash_account");
                        // A non-empty cash_account is the saved default and becomes the
                        // preselected payout target.
                        if (!cash_account.isEmpty()) {
                            JSONObject account = obj.getJSONObject("cash_account");
                            String id = account.getString("id");
                            String type = account.getString("type");
                            String accountName = account.getString("name");
                            // Type "3" fills the bank row and type "1" the alipay row; for any
                            // other type no row is selected.
                            if (type.equals("3")) {
                                bankID = id;
                                mAccountID = bankID;
                                mBankCheck.setImageResource(R.mipmap.bg_profit_selected);
                                mAlipayCheck.setImageResource(R.mipmap.bg_profit_unselected);
                                mIsBankCard.setText(accountName);
                            }
                            if (type.equals("1")) {
                                alipayID = id;
                                mAccountID = alipayID;
                                mBankCheck.setImageResource(R.mipmap.bg_profit_unselected);
                                mAlipayCheck.setImageResource(R.mipmap.bg_profit_selected);
                                mIsAlipay.setText(accountName);
                            }
                        }

                        mMaxCanMoney = Long.parseLong(votes);
                        mRate = obj.getDoubleValue("cash_rate");
                        mCashTake = obj.getDoubleValue("cash_take") / 100;

                    }

                }
            }
        });

        // A separate request fills the "can" label with today's total_votes.
        MainHttpUtil.getTodayProfit(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        mCan.setText(obj.getString("total_votes"));
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cash) {
            forwardAuth();
        } else if (id == R.id.btn_cash_record) {
            cashRecord();
        } else if (id == R.id.jifen_mingxi) {
            jifenRecord();
        } else if (id == R.id.bank_card_bg) {
            // Toggling the rows only switches the check images and mAccountID. If that row's id
            // was never loaded, mAccountID becomes null and cash() asks the user to choose an
            // account.
            mBankCheck.setImageResource(R.mipmap.bg_profit_selected);
            mAlipayCheck.setImageResource(R.mipmap.bg_profit_unselected);
            mAccountID = bankID;
        } else if (id == R.id.alipay_bg) {
            mAccountID = alipayID;
            mAlipayCheck.setImageResource(R.mipmap.bg_profit_selected);
            mBankCheck.setImageResource(R.mipmap.bg_profit_unselected);
        } else if (id == R.id.is_bank_card) {
            // Request codes 100 (bank) and 101 (alipay) are matched in onActivityResult.
            startActivityForResult(new Intent(this, BankListActivity.class), 100);
        } else if (id == R.id.is_alipay) {
            startActivityForResult(new Intent(this, AlipayActivity.class), 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra("account");
            bankID = data.getStringExtra("accountId");
            mIsBankCard.setText(account);
            // Simulating a click on the row reuses the selection branch of onClick, which marks
            // the row and copies the new bankID into mAccountID.
            mBankCardBg.performClick();
        }

        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra("account");
            alipayID = data.getStringExtra("accountId");
            mIsAlipay.setText(account);
            // Same for the alipay row, so alipayID becomes the active account.
            mAlipayBg.performClick();
        }
    }

    private void forwardAuth() {
        MainHttpUtil.getAuthStatus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                // A failed or empty reply only shows the server message, and no withdrawal is
                // attempted.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                Gson gson = new Gson();
                AuthBean authBean = gson.fromJson(info[0], AuthBean.class);

                // No auth entry: nothing was ever submitted, so verification is offered.
                AuthBean.AuthInfoBean authInfoBean = authBean.getAuth_info().isEmpty() ? new AuthBean.AuthInfoBean() : authBean.getAuth_info().get(0);
                String status = authInfoBean.getStatus();
                // 1：可以直接提现；其他：需要实名认证
                if ("1".equals(status)) {
                    cash();
                } else {
                    noticeText();
                }
            }
        });


    }

    private void noticeText() {
        // The dialog is created once and reused on later failed auth checks.
        if (mTipsDialog == null) {
            mTipsDialog = new NoticeDialog(mContext);
        }
        // The dialog cannot be dismissed by tapping outside. The positive button opens the
        // verification screen, and the negative button's listener does nothing of its own.
        mTipsDialog.builder()
                .setCancelable(false)
                .setCancelOutside(false)
                .setTitle(WordUtil.getString(R.string.dialog_tip))
                .setContent(WordUtil.getString(R.string.can_not_cash))
                .setDialogWidth(0.62f)
                .setPositiveButton(WordUtil.getString(R.string.go_auth), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AuthActivity.forward(mContext);
                    }
                })
                .setNegativeButton(WordUtil.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();

    }

    private void cashRecord() {
        // Opens the withdrawal history page in a web view.
        WebViewActivity.forward2(mContext, HtmlConfig.CASH_RECORD, true);
    }

    private void jifenRecord() {
        // The points detail page URL gets the current user's uid appended.
        WebViewActivity.forward(mContext, HtmlConfig.JIFEN_RECORD + CommonAppConfig.getInstance().getUid());
    }

    private void cash() {
        // The amount is checked before the account, so with neither chosen only the amount prompt
        // appears.
        if (TextUtils.isEmpty(mProfitId)) {
            ToastUtil.show("请选择要提现的金额");
            return;
        }
        if (TextUtils.isEmpty(mAccountID)) {
            ToastUtil.show(R.string.profit_choose_account);
            return;
        }
        // The reply is handled the same way whatever its code: the message is shown, the input is
        // cleared (which also disables the button) and the balance is reloaded.
        MainHttpUtil.doCash(mProfitMoney, mProfitId, mAccountID, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (mEdit != null) {
                    mEdit.setText(null);
                }
                loadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled by their tags, so their callbacks don't reach a destroyed
        // activity.
        MainHttpUtil.cancel("doCash");
        MainHttpUtil.cancel("getProfit");
        MainHttpUtil.cancel("GetUserAccountList");
        super.onDestroy();
    }
}
