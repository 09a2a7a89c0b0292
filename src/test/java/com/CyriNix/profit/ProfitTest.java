/*
 * Tests the withdrawal screen: balances and amount tiers, choosing a bank or Alipay account
 * through child screens that return a result, the real-name gate and payout, the amount and
 * account checks, the record page URLs and converting votes to diamonds in ProfitDialogFragment.
 * Each test logs in a stub-server user and opens MyProfitActivity from the intent built by
 * MyProfitActivity.forward. Cases are set up by editing the server's user record (auth, votes),
 * and the same record is read back to confirm each payout. Helpers read the resource id behind a
 * check image and click tier rows.
 */
package com.CyriNix.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.AppTest;
import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.HtmlConfig;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.AlipayActivity;
import com.CyriNix.main.activity.AuthActivity;
import com.CyriNix.main.activity.BankListActivity;
import com.CyriNix.main.activity.MyProfitActivity;
import com.CyriNix.main.dialog.ProfitDialogFragment;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * MyProfitActivity with its account pickers and the real-name gate, and ProfitDialogFragment.
 */
public class ProfitTest extends AppTest {

    private MyProfitActivity openProfit(String uid) {
        login(uid);
        return open(MyProfitActivity.class, forwarded(MyProfitActivity::forward));
    }

    /**
     * Reads the resource id the ImageView's drawable was created from through its Robolectric
     * shadow, which tells the selected and unselected check images apart.
     */
    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The row at that adapter position must already be bound, or findViewHolderForAdapterPosition
     * returns null; settle() lets the click's effects land before the test asserts.
     */
    private void pickTier(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler_profit);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /**
     * Replaces the stub user's auth object with status "1", which the withdraw gate accepts as a
     * passed real-name check.
     */
    private void realNamePassed(String uid) {
        server.user(uid).put("auth", new JSONObject().fluentPut("status", "1"));
    }

    @Test
    public void showsBalanceAccountAndTiers() {
        MyProfitActivity a = openProfit("10001");
        assertEquals("5000", text(a, R.id.all));
        assertEquals("120", text(a, R.id.can));
        assertEquals(server.data().getJSONObject("config").getString("cash_tips"), text(a, R.id.tip));
        // For 10001 the first saved account is an Alipay one, so only its check shows the selected
        // image.
        assertEquals("小猫", text(a, R.id.is_alipay));  // the saved (first) account, an Alipay one
        assertEquals(R.mipmap.bg_profit_selected, image(a, R.id.alipay_check));
        assertEquals(R.mipmap.bg_profit_unselected, image(a, R.id.bank_check));
        RecyclerView tiers = a.findViewById(R.id.recycler_profit);
        assertEquals(3, tiers.getAdapter().getItemCount());
        assertEquals("10元", text(tiers.findViewHolderForAdapterPosition(0).itemView, R.id.money));

        // (1 - 5%) x votes / 100; clearing shows the dashes and disables withdraw until a tier is picked again
        EditText edit = a.findViewById(R.id.edit);
        // Worked example: 1000 votes × 0.95 / 100 = 9.5, shown with two decimals as ¥9.50.
        edit.setText("1000");
        assertEquals("¥9.50", text(a, R.id.money));
        edit.setText("");
        assertEquals("-------", text(a, R.id.money));
        assertFalse(a.findViewById(R.id.btn_cash).isEnabled());
        pickTier(a, 1);
        assertTrue(a.findViewById(R.id.btn_cash).isEnabled());
    }

    @Test
    public void accountPickersReturnTheAccount() {
        MyProfitActivity a = openProfit("10001");
        // Bank selection runs for a result: the test opens BankListActivity from that request,
        // clicks its only entry and hands the list's result back with RESULT_OK. After that the
        // bank check is selected and the Alipay check is not.
        a.findViewById(R.id.is_bank_card).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BankListActivity.class.getName(), request.getComponent().getClassName());
        BankListActivity bank = open(BankListActivity.class, request);
        ListView banks = bank.findViewById(R.id.listView);
        assertEquals(1, banks.getAdapter().getCount());
        shadowOf(banks).performItemClick(0);
        assertTrue(bank.isFinishing());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(bank).getResultIntent());
        assertEquals("小猫", text(a, R.id.is_bank_card));
        assertEquals(R.mipmap.bg_profit_selected, image(a, R.id.bank_check));
        assertEquals(R.mipmap.bg_profit_unselected, image(a, R.id.alipay_check));

        a.findViewById(R.id.is_alipay).performClick();
        request = shadowOf(a).getNextStartedActivityForResult().intent;
        AlipayActivity alipay = open(AlipayActivity.class, request);
        ListView alipays = alipay.findViewById(R.id.listView);
        // An Alipay entry shows the name and account joined by two spaces; picking row 0 returns
        // accountId "1".
        assertEquals("小猫  cat@example.com", alipays.getAdapter().getItem(0));
        shadowOf(alipays).performItemClick(0);
        assertEquals("1", shadowOf(alipay).getResultIntent().getStringExtra("accountId"));
    }

    @Test
    public void withdrawNeedsRealNameThenPaysAndReloads() {
        // With auth removed, withdraw brings up a notice with the can_not_cash text; its positive
        // button closes it and starts AuthActivity.
        server.user("10001").remove("auth");
        MyProfitActivity a = openProfit("10001");
        pickTier(a, 0);
        click(a, R.id.btn_cash);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(a.getString(R.string.can_not_cash), text(notice.findViewById(R.id.content)));
        notice.findViewById(R.id.btn_positive).performClick();
        assertFalse(notice.isShowing());
        assertEquals(AuthActivity.class.getName(), started(a));
        // the status cannot be read (the login expired): its message
        String token = CommonAppConfig.getInstance().getToken();
        // A token the server rejects makes the status check fail with its message toasted; the
        // real token is put back, otherwise the payout steps below would fail the same way.
        CommonAppConfig.getInstance().setLoginInfo("10001", "expired", false);
        click(a, R.id.btn_cash);
        assertEquals("登录状态已失效，请重新登录", toast());
        CommonAppConfig.getInstance().setLoginInfo("10001", token, false);

        // With auth passed, withdrawing 1000 clears the input and reloads the total: 5000 - 1000 =
        // 4000, equal to the server's votes.
        realNamePassed("10001");
        ((EditText) a.findViewById(R.id.edit)).setText("1000");
        click(a, R.id.btn_cash);
        assertEquals("提现申请已提交", toast());
        assertEquals("", text(a, R.id.edit));
        assertEquals("4000", text(a, R.id.all));
        assertEquals(4000, server.user("10001").getLongValue("votes"));
    }

    @Test
    public void withdrawGates() {
        // The amount is checked before the account: with no tier the amount toast appears, with
        // tier 0 the account toast; votes stay at 300, so neither attempt paid out.
        MyProfitActivity a = openProfit("10003");   // no account of his own
        realNamePassed("10003");
        click(a, R.id.btn_cash);
        assertEquals("请选择要提现的金额", toast());
        pickTier(a, 0);
        click(a, R.id.btn_cash);
        assertEquals(a.getString(R.string.profit_choose_account), toast());
        assertEquals(300, server.user("10003").getLongValue("votes"));
    }

    @Test
    public void recordPages() {
        MyProfitActivity a = openProfit("10001");
        a.findViewById(R.id.btn_cash_record).performClick();
        // Record URLs are the page base plus uid and token as a query; the points record also
        // appends the uid to its base path.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").startsWith(HtmlConfig.CASH_RECORD + "?uid=10001&token="));
        a.findViewById(R.id.jifen_mingxi).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").startsWith(HtmlConfig.JIFEN_RECORD + "10001?uid=10001&token="));
    }

    @Test
    public void convertProfitToDiamonds() {
        MyProfitActivity a = openProfit("10001");
        final int[] done = {0};
        // The balance passed to the constructor is what the content line shows.
        ProfitDialogFragment f = new ProfitDialogFragment(5000);
        f.setProfitDialogCallback(() -> done[0]++);
        f.show(a.getSupportFragmentManager(), "ProfitDialogFragment");
        settle();
        Dialog d = f.getDialog();
        assertEquals("账户:5000钻石", text(d.findViewById(R.id.content)));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));   // Back is consumed
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edit)).setText("15");
        // Each vote converts to 10 diamonds: 15 × 10 = 150.
        assertEquals("150", text(d.findViewById(R.id.money_desc)));
        d.findViewById(R.id.btn_confirm).performClick();
        assertFalse(d.isShowing());
        settle();
        assertEquals(1, done[0]);
        // Confirm closes the dialog and runs the callback once; 5000 - 15 = 4985 votes remain and
        // the coin balance reaches 350.
        assertEquals(4985, server.user("10001").getLongValue("votes"));
        assertEquals(350, server.user("10001").getLongValue("coin"));

        // With the new balance and nothing typed, confirm gives the invalid-amount toast and
        // leaves the callback count at 1.
        ProfitDialogFragment empty = new ProfitDialogFragment(4985);
        empty.setProfitDialogCallback(() -> done[0]++);
        empty.show(a.getSupportFragmentManager(), "ProfitDialogFragment");
        settle();
        empty.getDialog().findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("请输入正确的数量", toast());
        assertEquals(1, done[0]);
    }
}
