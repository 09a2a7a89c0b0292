/*
 * Shows the detail tab of a user's home page: a header built from the host activity's user JSON,
 * above a paged list of that user's evaluations. init finds every header widget inside the
 * adapter's head view and installs a data helper that pages evaluations through OneHttpUtil.
 * loadData fills the header once from UserHomeActivity.getUserObj(), then calls initData to load
 * the list. Clicks open the impressions route or the user's dynamics, or unlock the contact after
 * a paid request. vxCode and vxPrice are set in loadData and read by the unlock click, so that
 * click depends on loadData having run.
 */
package com.CyriNix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.CyriNix.common.adapter.RefreshAdapter;
import com.CyriNix.common.bean.ImpressBean;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ClickUtil;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.MyDynamicActivity;
import com.CyriNix.main.activity.UserHomeActivity;
import com.CyriNix.main.adapter.UserHomeDetailAdapter;
import com.CyriNix.main.bean.UserEvaBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.one.custom.ImpressGroup;
import com.CyriNix.one.http.OneHttpUtil;
import com.CyriNix.one.views.AbsUserHomeViewHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

public class UserHomeDetailViewHolder extends AbsUserHomeViewHolder implements View.OnClickListener {

    /**
     * Paged list of evaluations; its header holds every profile widget below.
     */
    private CommonRefreshView mRefreshView;
    private UserHomeDetailAdapter mUserHomeDetailAdapter;
    private String mToUid;
    private ImpressGroup mAnchorImpressGroup;
    private ImpressGroup mAnchorDatingGroup;
    private ImpressGroup mAnchorFeelingsGroup;
    private ImpressGroup mUserImpressGroup;
    private TextView mSign;
    private TextView mObtain;
    private TextView mContact;
    private RelativeLayout btn_dongtai;
    private TextView mIntro;
    private TextView dongtai;
    private TextView mTvSex;
    private TextView mTvAge;
    private TextView mTvCity;
    private TextView mConstellation;
    private TextView mTvHeight;
    private TextView mTvWeight;
    private TextView mTvFeeling;
    private TextView mTvDegree;
    private TextView mTvWork;
    private TextView mGiftCount;
    /**
     * Shared by every createColorString call; cleared and refilled each time.
     */
    private SpannableStringBuilder mBuilder;    //更改text的颜色
    private ForegroundColorSpan mColorSpan;     //更改text的颜色
    private View mNoImpress;
    private ImageView zhenren;
    private ImageView shiming;
    private TextView meili;
    private TextView haoqi;
    private TextView mTvZhenren;
    private TextView mTvShiming;
    /**
     * Contact price and contact value from the user object; both are set in loadData and used when
     * the unlock dialog runs.
     */
    private String vxPrice;
    private String vxCode;

    public UserHomeDetailViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        // Keeps the first argument as the target user's uid, which is used for the evaluation
        // requests, the impress route, the unlock payment and the dynamics screen.
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_home_detail;
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(0);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mUserHomeDetailAdapter = new UserHomeDetailAdapter(mContext);
        // Header widgets live in the adapter's head view, not in this holder's root, so each
        // lookup below goes through headView.
        View headView = mUserHomeDetailAdapter.getHeadView();
        mRefreshView.setRecyclerViewAdapter(mUserHomeDetailAdapter);
        meili = headView.findViewById(R.id.meili);
        haoqi = headView.findViewById(R.id.haoqi);
        zhenren = headView.findViewById(R.id.zhenren);
        shiming = headView.findViewById(R.id.shiming);
        mTvZhenren = headView.findViewById(R.id.tv_zhenren);
        mTvShiming = headView.findViewById(R.id.tv_shiming);
        mContact = headView.findViewById(R.id.contact);
        btn_dongtai = headView.findViewById(R.id.btn_dongtai);
        mObtain = headView.findViewById(R.id.obtain);
        btn_dongtai.setOnClickListener(this);
        mObtain.setOnClickListener(this);
        mIntro = headView.findViewById(R.id.intro);
        mSign = headView.findViewById(R.id.sign);
        mAnchorImpressGroup = headView.findViewById(R.id.anchor_impress_group);
        mAnchorDatingGroup = headView.findViewById(R.id.anchor_dating_group);
        mAnchorFeelingsGroup = headView.findViewById(R.id.anchor_feelings_group);
        dongtai = headView.findViewById(R.id.dongtai);
        mUserImpressGroup = headView.findViewById(R.id.user_impress_group);
        mTvSex = headView.findViewById(R.id.tv_sex);
        mTvAge = headView.findViewById(R.id.tv_age);
        mTvCity = headView.findViewById(R.id.tv_city);
        mConstellation = headView.findViewById(R.id.listen_rate);
        mTvHeight = headView.findViewById(R.id.tv_height);
        mTvWeight = headView.findViewById(R.id.tv_weight);
        mTvFeeling = headView.findViewById(R.id.tv_feeling);
        mTvDegree = headView.findViewById(R.id.tv_degree);
        mTvWork = headView.findViewById(R.id.tv_work);
        mGiftCount = headView.findViewById(R.id.gift_count);
        mNoImpress = headView.findViewById(R.id.no_user_impress);
        headView.findViewById(R.id.btn_user_impress).setOnClickListener(this);

        // The helper receives a page number from the refresh view and turns each response into
        // UserEvaBean items.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<UserEvaBean>() {

            @Override
            public void loadData(int p, HttpCallback callback) {
                OneHttpUtil.getUserEvaList(mToUid, p, callback);
            }

            @Override
            public List<UserEvaBean> processData(String[] info) {
                // Arrays.toString wraps the elements in brackets joined by ", ", so element
                // strings {"a":1} and {"a":2} become the array text [{"a":1}, {"a":2}] for
                // fastjson to parse.
                return JSON.parseArray(Arrays.toString(info), UserEvaBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserEvaBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<UserEvaBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            // The list adapter is attached in init through setRecyclerViewAdapter.
            @Override
            public RefreshAdapter<UserEvaBean> getAdapter() {
                return null;
            }
        });
    }

    @Override
    public void loadData() {
        // Requires the hosting context to be UserHomeActivity; any other context fails at this
        // cast.
        JSONObject obj = ((UserHomeActivity) mContext).getUserObj();
        // With no user object yet nothing is filled; isFirstLoadData then stops later calls from
        // filling the header again.
        if (obj == null) {
            return;
        }
        if (!isFirstLoadData()) {
            return;
        }
        String sign = obj.getString("signature");
        // An empty or missing signature shows the placeholder "暂无" instead.
        if (mIntro != null && !TextUtils.isEmpty(sign)) {
            mIntro.setText(sign);
        } else {
            mIntro.setText("暂无");
        }
        if (dongtai != null) {
            dongtai.setText("动态（" + obj.getString("dynamics_total") + "）");
        }
        if (mSign != null) {
            mSign.setText(obj.getString("signature"));//个性签名
        }

        vxCode = obj.getString("weixin");
        vxPrice = obj.getString("weixin_price");
        // Three cases: no contact value shows "未填写联系方式" with the unlock button hidden;
        // can_see_weixin equal to 0 masks the value and shows the unlock button; any other value
        // shows the contact and hides the button.
        if (mContact != null) {
            if (!TextUtils.isEmpty(obj.getString("weixin"))) {
                if (obj.getInteger("can_see_weixin") == 0) {
                    mContact.setText("微信：********");
                    mObtain.setVisibility(View.VISIBLE);
                } else {
                    mContact.setText(MessageFormat.format("微信：{0}", vxCode));
                    mObtain.setVisibility(View.GONE);
                }
            } else {
                mContact.setText("未填写联系方式");
                mObtain.setVisibility(View.GONE);
            }
        }

        // Each tag group is fed from its own JSON list field, parsed into ImpressBean items.
        if (mAnchorImpressGroup != null) {
            List<ImpressBean> anchorImpressList = JSON.parseArray(obj.getString("label_list"), ImpressBean.class);
            mAnchorImpressGroup.showData(anchorImpressList);
        }
        //关于友谊
        if (mAnchorDatingGroup != null) {
            List<ImpressBean> anchorDatingList = JSON.parseArray(obj.getString("friendsaim_list"), ImpressBean.class);
            mAnchorDatingGroup.showData(anchorDatingList);
        }
        if (mAnchorFeelingsGroup != null) {
            List<ImpressBean> anchorFeelingsList = JSON.parseArray(obj.getString("lovestatus_list"), ImpressBean.class);
            mAnchorFeelingsGroup.showData(anchorFeelingsList);
        }

        // Only a non-empty evaluate_list hides the "no impression" view and fills the group;
        // INVISIBLE keeps its space in the layout. An empty or missing list leaves both as they
        // were.
        List<ImpressBean> userImpressList = JSON.parseArray(obj.getString("evaluate_list"), ImpressBean.class);
        if (userImpressList != null && userImpressList.size() > 0) {
            if (mNoImpress != null) {
                mNoImpress.setVisibility(View.INVISIBLE);
            }
            if (mUserImpressGroup != null) {
                mUserImpressGroup.showData(userImpressList);
            }
        }
        if (mTvSex != null) {
            // The sex field "2" maps to "女"; any other value maps to "男".
            mTvSex.setText(createColorString("", (obj.getString("sex").equals("2") ? "女" : "男")));
        }
        if (mTvAge != null) {
            mTvAge.setText(createColorString("", obj.getString("age")));
        }
        if (mTvCity != null) {
            mTvCity.setText(createColorString("", obj.getString("city")));
        }
        if (mConstellation != null) {
            mConstellation.setText(createColorString("", obj.getString("constellation")));
        }
        if (mTvHeight != null) {
            // A height of "0" leaves the view unchanged. Otherwise the "+" turns the builder into
            // a plain String, so this text has no color span, e.g. "170" shows as "170CM".
            if (!obj.getString("height").equals("0")) {
                mTvHeight.setText(createColorString("", obj.getString("height")) + "CM");
            }
        }
        if (mTvWeight != null) {
            if (!obj.getString("weight").equals("0")) {
                mTvWeight.setText(createColorString("", obj.getString("weight")) + "KG");
            }
        }
        if (mTvFeeling != null) {
            // Only the name of the first lovestatus_list entry is shown.
            if (obj.getJSONArray("lovestatus_list") != null && obj.getJSONArray("lovestatus_list").size() > 0) {
                String loveStatus = obj.getJSONArray("lovestatus_list").getJSONObject(0).getString("name");
                mTvFeeling.setText(loveStatus);
            }
        }
        if (mTvDegree != null) {
            if (!TextUtils.isEmpty(obj.getString("education"))) {
                mTvDegree.setText(obj.getString("education"));
            }
        }
        if (mTvWork != null) {
            mTvWork.setText(createColorString("", obj.getString("work")));
        }

        if(zhenren != null){
            // isauthor_auth equal to "1" picks the certified icon and text; any other value picks
            // the uncertified ones. The same rule applies to isauth below.
            zhenren.setImageResource(obj.getString("isauthor_auth").equals("1")?R.mipmap.icon_home_zhubo1:R.mipmap.icon_home_zhubo2);
        }
        if(mTvZhenren != null){
            mTvZhenren.setText(obj.getString("isauthor_auth").equals("1")?"真人已认证":"真人未认证");
        }
        if(shiming != null){
            shiming.setImageResource(obj.getString("isauth").equals("1")?R.mipmap.icon_home_shiming1:R.mipmap.icon_home_shiming2);
        }
        if(mTvShiming != null){
            mTvShiming.setText(obj.getString("isauth").equals("1")?"实名已认证":"实名未认证");
        }
        if(meili != null){
            meili.setText(obj.getString("votestotal"));
        }
        if(haoqi != null){
            haoqi.setText(obj.getString("consumption"));
        }
        if (mGiftCount != null) {
            mGiftCount.setText(obj.getString("gift_total"));
        }
        if (mRefreshView != null) {
            // Starts the first page load of evaluations through the data helper's loadData.
            mRefreshView.initData();
        }
    }

    /**
     * Builds label+data with the fixed color spanning only the data part. For example, label ""
     * and data "25" give a span from 0 to 2. The builder and span are single shared instances, so
     * the result is overwritten by the next call and must be used at once, as each setText here
     * does.
     */
    private SpannableStringBuilder createColorString(String label, String data) {
        if (mBuilder == null) {
            mBuilder = new SpannableStringBuilder();
        } else {
            // Clearing instead of reallocating keeps one builder for all header fields.
            mBuilder.delete(0, mBuilder.length());
        }
        if (mColorSpan == null) {
            mColorSpan = new ForegroundColorSpan(0xff323232);
        }
        mBuilder.append(label);
        mBuilder.append(data);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the data outside the
        // color.
        mBuilder.setSpan(mColorSpan, label.length(), mBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mBuilder;
    }

    @Override
    public void onDestroy() {
        // Cancels the evaluation request under its tag before the base class tears down.
        OneHttpUtil.cancel("getUserEvaList");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtil.canClick rejects the click.
        if (!ClickUtil.canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_user_impress) {
            RouteUtil.forwardImpress(mToUid);
        } else if (id == R.id.obtain) {
            // The dialog shows the price read in loadData. Confirming sends the payment request
            // for the target uid.
            DialogUitl.showSimpleDialog(mContext, true, "支付" + vxPrice + "积分查看",  new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    MainHttpUtil.getPayWeixin(mToUid, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Code 0 reveals the stored contact and hides the unlock button. Any
                            // other code only shows the server message, leaving the masked text in
                            // place.
                            if (code == 0) {
                                mContact.setText(MessageFormat.format("微信：{0}", vxCode));
                                mObtain.setVisibility(View.GONE);
                            }  else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            });
        } else if (id == R.id.btn_dongtai) {
            // Opens the dynamics screen for the user whose page this is.
            MyDynamicActivity.forward(mContext,mToUid);
        }
    }
}
