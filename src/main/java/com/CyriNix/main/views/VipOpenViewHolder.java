/*
 * Runs the VIP purchase screen: a two-column privilege grid, a horizontal list of price plans and
 * a two-column grid of pay types. loadData fetches the user's VIP status and pay options
 * (getMyVip) and the plans (listVip); tapping a plan redraws the privilege grid for it. Tapping
 * recharge checks the protocol box, plan and pay type, then onCharge sends the order down a path
 * chosen by the pay type string. A successful payment, or a return to the screen through
 * onNewIntent, fetches the data again, so init must run before loadData because the callbacks use
 * its adapters and presenter.
 */
package com.CyriNix.main.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.common.bean.CoinPayBean;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.pay.PayCallback;
import com.CyriNix.common.pay.PayPresenter;
import com.CyriNix.common.utils.StringUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.VipActivity;
import com.CyriNix.main.activity.VipOpenActivity;
import com.CyriNix.main.adapter.CoinPayAdapter;
import com.CyriNix.main.adapter.VipPriceAdapter;
import com.CyriNix.main.adapter.VipPrivilegeAdapter;
import com.CyriNix.main.bean.VipBuyBean;
import com.CyriNix.main.bean.VipItemBean;
import com.CyriNix.main.dialog.AgreementTipDialogFragment;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通会员页面
 */

public class VipOpenViewHolder extends AbsMainViewHolder implements View.OnClickListener {
    private PayPresenter mPayPresenter;
    private VipPriceAdapter vipPriceAdapter;
    private String mCoinName;

    private CoinPayAdapter coinPayAdapter;

    private RecyclerView rvVipPrivilege, rvVipPrice, rvPayType;
    private TextView tvRecharge;
    private CheckBox ckbProtocol;

    private List<VipBuyBean> mBuyList;
    /**
     * Currently chosen plan; written by a plan tap, by both loaders and again by onCharge from the
     * adapter's getVipPlan(), so whichever writes last wins.
     */
    private VipBuyBean mCheckedBuyBean;
    private List<CoinPayBean> mPayList;
    private VipPrivilegeAdapter mVipPrivilegeAdapter;
    private int mType;
    /**
     * Order id handed back by PayPresenter through setOrderId; it stays null until a presenter
     * order exists, and checkOrder sends it as is.
     */
    private String mOrderId;

    public VipOpenViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        // The first extra argument must be an int, or this cast throws; the value is passed on to
        // the VipPriceAdapter built in init.
        mType = (int) args[0];
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_vip_open;
    }

    @Override
    public void init() {
        rvVipPrivilege = (RecyclerView) findViewById(R.id.rv_vip_privilege);

        rvVipPrice = (RecyclerView) findViewById(R.id.rv_vip_price);

        rvPayType = (RecyclerView) findViewById(R.id.rv_pay_type);

        ckbProtocol = (CheckBox) findViewById(R.id.ckb_protocol);

        tvRecharge = (TextView) findViewById(R.id.tv_recharge);
        tvRecharge.setOnClickListener(this);

        findViewById(R.id.btn_tip).setOnClickListener(this);
        rvVipPrivilege.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvVipPrivilege.addItemDecoration(new ItemDecoration(mContext, 0x00000000, 5, 5));
        mVipPrivilegeAdapter = new VipPrivilegeAdapter();
        rvVipPrivilege.setAdapter(mVipPrivilegeAdapter);
        rvVipPrice.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        vipPriceAdapter = new VipPriceAdapter(mContext, mType);
        rvVipPrice.addItemDecoration(new ItemDecoration(mContext, 0x00000000, 10, 10));
        rvVipPrice.setAdapter(vipPriceAdapter);
        //设置单选项点击监听
        vipPriceAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < vipPriceAdapter.getItemCount(); i++) {
                VipBuyBean bean = vipPriceAdapter.getItem(i);
                if (bean != null) {
                    bean.setChecked(i == position);
                }
                vipPriceAdapter.notifyItemChanged(i);
            }
            mCheckedBuyBean = vipPriceAdapter.getItem(position);
            setQuayYiData(mCheckedBuyBean);
        });
        rvPayType.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        rvPayType.addItemDecoration(new ItemDecoration(mContext, 0x00000000, 10, 10));
        coinPayAdapter = new CoinPayAdapter(mContext);
        rvPayType.setAdapter(coinPayAdapter);
        // The tap listener is empty, so the chosen pay type is read back later from
        // coinPayAdapter.getPayType() in pay().
        coinPayAdapter.setOnItemClickListener((bean, position) -> {
        });
        // This cast requires the host context to be a VipOpenActivity, and it throws otherwise.
        mPayPresenter = new PayPresenter((VipOpenActivity) mContext);
        // These service names pick the server order API for each channel that PayPresenter
        // handles; they are only used by the last branch of onCharge.
        mPayPresenter.setServiceNameAli("Vip.GetAliOrder");
        mPayPresenter.setServiceNameWx("Vip.GetWxOrder");
        mPayPresenter.setServiceNameNd("Vip.GetNiudunOrder");
        mPayPresenter.setServiceNameLakala("Vip.getLakalaOrder");
        mPayPresenter.setServiceNameSand("Vip.GetSandeOrder");
        mPayPresenter.setAliCallbackUrl(HtmlConfig.ALI_PAY_VIP_URL);
        mPayPresenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                getMyVip();
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void setOrderId(String orderId) {
                mOrderId = orderId;
                // Sets the inherited mFirstLoadData flag back to true after an order is created,
                // alongside storing the id that checkOrder later sends.
                mFirstLoadData = true;
            }
        });
    }

    /**
     * Builds the privilege rows for one plan. The first row is always present, and each other row
     * is added only when its value is neither empty nor "0". With text "20", voice "0", video ""
     * and rate "8", the grid gets three rows: the fixed one, the chat one and the discount one.
     */
    private void setQuayYiData(VipBuyBean bean) {
        List<VipItemBean> list = new ArrayList<>();
        list.add(new VipItemBean(WordUtil.getString(R.string.vip_tip), WordUtil.getString(R.string.vip_tips_sub)));
        if (!TextUtils.isEmpty(bean.getTextFreeCount()) && !bean.getTextFreeCount().equals("0")) {
            list.add(new VipItemBean(WordUtil.getString(R.string.vip_tip1), "赠送文字聊天" + bean.getTextFreeCount() + "条/天"));
        }
        if (!TextUtils.isEmpty(bean.getVoiceCount()) && !bean.getVoiceCount().equals("0")) {
            list.add(new VipItemBean(WordUtil.getString(R.string.vip_tip2), "赠送" + bean.getVoiceCount() + "分钟语音通话/天"));
        }
        if (!TextUtils.isEmpty(bean.getVideoCount()) && !bean.getVideoCount().equals("0")) {
            list.add(new VipItemBean(WordUtil.getString(R.string.vip_tip3), "赠送" + bean.getVideoCount() + "分钟视频通话/天"));
        }
        if (!TextUtils.isEmpty(bean.getRate()) && !bean.getRate().equals("0")) {
            list.add(new VipItemBean(WordUtil.getString(R.string.vip_tip4), "文字,语音,视频聊天" + bean.getRate() + "折"));
        }
        mVipPrivilegeAdapter.setNewData(list);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Both requests run together only when the first-load check passes, so repeated calls to
        // loadData do not refetch.
        if (isFirstLoadData()) {
            getMyVip();
            listVip();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_recharge) {
            pay();
        } else if (id == R.id.btn_tip) {
            WebViewActivity.forward(mContext, HtmlConfig.VIP_PROTOCOL);
        }
    }

    /**
     * The checks run in a fixed order: protocol agreement, then a chosen plan, then a pay type.
     * Each failure shows its own prompt and stops before any order is made.
     */
    private void pay() {
        if (!ckbProtocol.isChecked()) {
            showAgreement();
            return;
        }
        if (vipPriceAdapter.getVipPlan() == null) {
            ToastUtil.show(R.string.wallet_tip_7);
            return;
        }
        if (coinPayAdapter.getPayType() == null) {
            ToastUtil.show(R.string.wallet_tip_5);
            return;
        }
        onCharge(coinPayAdapter.getPayType());
    }

    /**
     * 需要用户同意协议
     */
    private void showAgreement() {
        AgreementTipDialogFragment fragment = new AgreementTipDialogFragment();
        fragment.setContent("为了更好地保护您的权益，请您阅读并同意《会员服务协议》", "《会员服务协议》", HtmlConfig.VIP_PROTOCOL);
        fragment.setConfirmText("确认并开通");
        // Confirming ticks the box and calls pay() again, so the plan and pay-type checks still
        // run after agreement.
        fragment.setOnConfirmClickListener(view -> {
            ckbProtocol.setChecked(true);
            pay();
        });
        // The cast requires the context to be an AppCompatActivity to reach its support fragment
        // manager.
        fragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "AgreementTipDialogFragment");
    }


    public void onCharge(String payType) {
        // Takes the plan from the adapter rather than trusting mCheckedBuyBean, which the loaders
        // may have reset.
        mCheckedBuyBean = vipPriceAdapter.getVipPlan();
        // Routing by pay type: "coin" buys with the balance, "paypal" hands off to the hosting
        // activity, "alih5" opens a returned link, and "wxnd" launches a mini program. Any other
        // value goes to PayPresenter.
        if ("coin".equals(payType)) {
            // The coin purchase is only sent when hosted by VipOpenActivity; otherwise the tap
            // does nothing.
            if (mContext != null && mContext instanceof VipOpenActivity) {
                buyVipWithCoin(mCheckedBuyBean.getId());
            }
        } else if ("paypal".equals(payType)) {
            VipActivity vipActivity = (VipActivity) mContext;
            vipActivity.buyVipWithPaypal(mCheckedBuyBean.getId(), mCheckedBuyBean.getCoinMoney());
        } else if ("alih5".equals(payType)) {
            String money = mCheckedBuyBean.getCoinMoney();
            // The query string is appended to the service name and carries uid, token, the plan's
            // coin money and the plan id.
            CommonHttpUtil.getAliOrderH5(StringUtil.contact("Vip.getAliOrderh5", StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(), "&token=", CommonAppConfig.getInstance().getToken(), "&money=", money, "&vipid=", mCheckedBuyBean.getId())), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // The "href" from the first info entry is opened with ACTION_VIEW; an
                        // unparsable link or missing handler is caught and only logged.
                        String orderStr = obj.getString("href");
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(orderStr);
                            intent.setData(url);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else if ("wxnd".equals(payType)) {
            String money = mCheckedBuyBean.getCoinMoney();
            CommonHttpUtil.getWxOrder(StringUtil.contact("Vip.GetNiudunOrder", StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(), "&token=", CommonAppConfig.getInstance().getToken(), "&money=", money, "&type=", "5", "&vipid=", mCheckedBuyBean.getId())), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // Only the order id from the response is used; it is placed into the
                        // mini-program page path passed to jumpToMiniProgram.
                        String orderStr = obj.getString("orderid");
                        try {
                            String path = "pages/index/index?orderid=" + orderStr + "&type=" + 2;
                            jumpToMiniProgram(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            if (mPayPresenter != null) {
                String money = mCheckedBuyBean.getCoinMoney();
                String orderName = StringUtil.contact(mCheckedBuyBean.getName(), WordUtil.getString(R.string.vip));
                // The order name joins the plan name with the localized VIP word, and the extra
                // parameters match the H5 branch. The service name comes from the matching
                // setServiceName call in init.
                mPayPresenter.pay(payType, money, orderName, StringUtil.contact("&uid=", CommonAppConfig.getInstance().getUid(), "&token=", CommonAppConfig.getInstance().getToken(), "&money=", money, "&vipid=", mCheckedBuyBean.getId()));
            }
        }
    }

    /**
     * 跳转小程序
     */
    private void jumpToMiniProgram(String path) {
        // Creates the SDK interface for the given app id on each call and asks it to open the
        // release build of the mini program at the given page path.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");         //获取微信SDK接口
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";  //填小程序原始id
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
        api.sendReq(req);
    }

    public void buyVipWithCoin(String vipId) {
        MainHttpUtil.buyVipWithCoin(vipId,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // On success the status is reloaded so the title and button text reflect
                        // the new membership; the server message is shown in every case.
                        if (code == 0 && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            getMyVip();
                        }
                        ToastUtil.show(msg);
                    }
                });
    }

    private void getMyVip() {
        MainHttpUtil.getMyVip(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String isVip = obj.getString("isvip");
                    String isSvip = obj.getString("is_svip");
                    String endTime = obj.getString("endtime");
                    ((VipOpenActivity) mContext).setInfo(isVip, isSvip, endTime);
                    // Only "1" counts as a member, which switches the button to renewal wording;
                    // any other value, including null, gets the open wording.
                    if (TextUtils.equals("1", isVip)) {
                        tvRecharge.setText("立即续费");
                    } else {
                        tvRecharge.setText("立即开通");
                    }
                    // This list is not handed to vipPriceAdapter; only listVip fills the price
                    // list. Marking its first entry checked also resets mCheckedBuyBean.
                    mBuyList = JSON.parseArray(obj.getString("list"), VipBuyBean.class);
                    mBuyList.get(0).setChecked(true);
                    mCheckedBuyBean = mBuyList.get(0);
                    mPayList = JSON.parseArray(obj.getString("paylist"), CoinPayBean.class);
                    // The pay credentials and app id come from this response, so PayPresenter
                    // payments depend on getMyVip having succeeded first.
                    mPayPresenter.setAliPartner(obj.getString("aliapp_partner"));
                    mPayPresenter.setAliSellerId(obj.getString("aliapp_seller_id"));
                    mPayPresenter.setAliPrivateKey(obj.getString("aliapp_key"));
                    mPayPresenter.setWxAppID(obj.getString("wx_appid"));
                    if (coinPayAdapter != null) {
                        coinPayAdapter.setList(mPayList);
                    }
                }
            }
        });
    }

    private void listVip() {
        MainHttpUtil.listVip(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSONObject.parseObject(info[0]);
                    List<VipBuyBean> vipList = JSONArray.parseArray(obj.getString("vip"), VipBuyBean.class);
                    // An empty or missing "vip" array leaves the price list and privileges as they
                    // were. Otherwise the first plan is preselected and drives the privilege grid.
                    if (vipList != null && vipList.size() > 0) {
                        vipList.get(0).setChecked(true);
                        mCheckedBuyBean = vipList.get(0);
                        vipPriceAdapter.setNewData(vipList);
                        setQuayYiData(vipList.get(0));
                    }
                }
            }
        });
    }

    public void onNewIntent(Intent intent) {
        //返回此页面时检查订单
        checkOrder();
    }

    /**
     * Runs when the hosting activity receives a new intent. A zero code from the order check calls
     * loadData, which only refetches if the first-load flag was re-armed by setOrderId.
     */
    private void checkOrder() {
        CommonHttpUtil.checkChargeOrder(mOrderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    loadData();
                }
            }
        });
    }

}
