/*
 * A bottom dialog for buying coin: it shows the balance, a three-column grid of recharge packages
 * and a two-column grid of payment methods, then hands the chosen pair to a PayPresenter. A single
 * getBalance response fills the balance text, both adapters and the presenter's payment settings.
 * The charge button checks that a package and a payment type are chosen, starts payment through
 * the presenter and closes the dialog. setPayPresenter must be called before the dialog is used;
 * with no presenter, both the settings and the payment step are skipped and the dialog just
 * closes.
 */
package com.CyriNix.one.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.R;
import com.CyriNix.common.bean.CoinPayBean;
import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.pay.PayPresenter;
import com.CyriNix.common.utils.StringUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.adapter.CoinPayAdapter;
import com.CyriNix.one.bean.CoinBean;
import com.CyriNix.one.http.OneHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值钻石：服务端给的套餐和支付方式，通过 PayPresenter 下单支付
 */
public class ChatChargeDialogFragment extends AbsDialogFragment {

    private PayPresenter mPayPresenter;
    private TextView mCoin;
    private CoinAdapter mCoinAdapter;
    private CoinPayAdapter mPayAdapter;

    public void setPayPresenter(PayPresenter payPresenter) {
        mPayPresenter = payPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_charge;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full width, anchored to the bottom, with height following the content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCoin = (TextView) findViewById(R.id.coin);
        RecyclerView coinList = (RecyclerView) findViewById(R.id.recyclerView);
        coinList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCoinAdapter = new CoinAdapter();
        coinList.setAdapter(mCoinAdapter);
        RecyclerView payList = (RecyclerView) findViewById(R.id.pay_recyclerView);
        payList.setLayoutManager(new GridLayoutManager(mContext, 2));
        mPayAdapter = new CoinPayAdapter(mContext);
        payList.setAdapter(mPayAdapter);
        findViewById(R.id.btn_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
        OneHttpUtil.getBalance(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The response can arrive after the fragment is detached; returning early avoids
                // getString and view updates on a fragment with no host.
                if (!isAdded()) {
                    return;
                }
                // An error code or an empty info array shows the server message and leaves both
                // grids empty.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                mCoin.setText(getString(R.string.views_charge_balance, obj.getString("coin")));
                // setList also clears any earlier package selection.
                mCoinAdapter.setList(JSON.parseArray(obj.getString("rules"), CoinBean.class));
                mPayAdapter.setList(JSON.parseArray(obj.getString("paylist"), CoinPayBean.class));
                if (mPayPresenter != null) {
                    // Payment settings arrive with the packages; with no packages there is nothing
                    // to select, so charge cannot reach pay before these are set.
                    mPayPresenter.setAliPartner(obj.getString("aliapp_partner"));
                    mPayPresenter.setAliSellerId(obj.getString("aliapp_seller_id"));
                    mPayPresenter.setAliPrivateKey(obj.getString("aliapp_key"));
                    mPayPresenter.setWxAppID(obj.getString("wx_appid"));
                }
            }
        });
    }

    private void charge() {
        // Null until the user taps a package.
        CoinBean bean = mCoinAdapter.getChecked();
        if (bean == null) {
            ToastUtil.show(R.string.views_charge_choose_coin);
            return;
        }
        String payType = mPayAdapter.getPayType();
        if (payType == null) {
            ToastUtil.show(R.string.views_charge_choose_pay);
            return;
        }
        if (mPayPresenter != null) {
            CommonAppConfig config = CommonAppConfig.getInstance();
            // Passes the payment type, the price, a label made of the coin amount and the coin
            // word, and a query-string fragment carrying user id, token, price and package id; for
            // a package with id 3 priced 6 the tail ends "&money=6&changeid=3".
            mPayPresenter.pay(payType, bean.getMoney(), StringUtil.contact(bean.getCoin(), getString(R.string.views_coin)),
                    StringUtil.contact("&uid=", config.getUid(), "&token=", config.getToken(), "&money=", bean.getMoney(), "&changeid=", bean.getId()));
        }
        // Closes once payment is handed off, whether or not a presenter was set.
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Cancels the balance request by the same "getBalance" tag OneHttpUtil registers it under.
        OneHttpUtil.cancel("getBalance");
        super.onDestroy();
    }

    /**
     * Single-choice grid adapter; mCheckedPosition is -1 when nothing is chosen and returns to -1
     * with each new list.
     */
    private class CoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<CoinBean> mList = new ArrayList<>();
        private int mCheckedPosition = -1;

        void setList(List<CoinBean> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            mCheckedPosition = -1;
            notifyDataSetChanged();
        }

        CoinBean getChecked() {
            // The index is only meaningful for the current list, which is why setList resets it.
            return mCheckedPosition >= 0 ? mList.get(mCheckedPosition) : null;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_chat_charge_coin, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CoinBean bean = mList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.coin)).setText(StringUtil.contact(bean.getCoin(), getString(R.string.views_coin)));
            ((TextView) holder.itemView.findViewById(R.id.money)).setText(StringUtil.contact("¥", bean.getMoney()));
            // Marks only the chosen item as selected, so the old highlight disappears on rebind.
            holder.itemView.setSelected(position == mCheckedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than captured from the bind so it stays right if
                    // items have moved; if the item is gone it is -1, which getChecked treats as
                    // no selection. The full refresh rebinds every item so only one stays
                    // highlighted.
                    mCheckedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
