/*
 * Reuses the bank-account list screen, but requests account type "1" and shows the Alipay list
 * title instead.
 */
package com.CyriNix.main.activity;

import com.CyriNix.main.R;

/**
 * 选择支付宝账号: as BankListActivity, the Alipay accounts.
 */
public class AlipayActivity extends BankListActivity {

    @Override
    protected String getAccountType() {
        return "1";
    }

    @Override
    protected int getTitleRes() {
        return R.string.screens_alipay_list;
    }
}
