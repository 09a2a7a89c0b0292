/*
 * Shows a bottom dialog that loads suggested chat prices for one type code and passes the price
 * the user picks to a listener. The type code picks which price request is sent once the activity
 * is created. The reply fills a three-column grid. Tapping an item only records it. The confirm
 * button reports the recorded item with the type code, then closes the dialog.
 */
package com.CyriNix.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.R;
import com.CyriNix.common.adapter.PriceTipAdapter;
import com.CyriNix.common.bean.ChatPriceTipBean;
import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.OnItemClickListener;
import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

/**
 * 聊天页面 视频、语音、文字时的收费设置
 */

public class MainPriceInputDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<ChatPriceTipBean> {

    private RecyclerView mRecyclerPrice;
    /**
     * Set by setFrom: 6, 7 and 39 each select a price request, and any other value, including the
     * default 0, sends none.
     */
    private int mFrom;
    /**
     * Last tapped price. It stays null until an item is clicked, and then confirm reports nothing.
     */
    private ChatPriceTipBean mPriceTipBean;
    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_price_input;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full width, content height and bottom gravity make the dialog sit along the screen's
        // bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerPrice = (RecyclerView) findViewById(R.id.recycler_price);
        mRecyclerPrice.setLayoutManager(new GridLayoutManager(mContext, 3));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        getPriceInfo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_confirm) {
            // Both checks must pass for a report, but the dialog closes either way, so confirming
            // with no selection just dismisses it.
            if (mActionListener != null && mPriceTipBean != null) {
                mActionListener.onPriceSelected(mFrom, mPriceTipBean);
            }
            dismiss();

        }
    }

    private void getPriceInfo() {
        HttpCallback callback=new HttpCallback() {
            @Override
            public void onSuccess(int code,  String msg, String[] info) {
                if (code == 0
                       ) {
                    // Each element of info is treated as one JSON object, and Arrays.toString
                    // joins them as [a, b] so fastjson can parse the whole reply as one list.
                    List<ChatPriceTipBean> list =  JSON.parseArray(Arrays.toString(info), ChatPriceTipBean.class);
                    // The view may be gone if the dialog closed before the reply came, and an
                    // empty list leaves the grid blank.
                    if (mRecyclerPrice!=null&&list != null && list.size() > 0) {
                        PriceTipAdapter adapter = new PriceTipAdapter(mContext, list);
                        adapter.setOnItemClickListener(MainPriceInputDialogFragment.this);
                        mRecyclerPrice.addItemDecoration(new ItemDecoration(mContext, 0, 15, 10));
                        mRecyclerPrice.setAdapter(adapter);
                    }
                }
            }
        };

        // 6: video, 7: voice, 39: text
        if (mFrom == 6) {
            CommonHttpUtil.getVideoPriceTip(callback);
        } else if (mFrom == 7) {
            CommonHttpUtil.getVoicePriceTip(callback);
        } else if (mFrom == 39){
            CommonHttpUtil.getTextPriceTip(callback);
        }
    }

    /**
     * Call this before the dialog is shown, since getPriceInfo reads it only once, during
     * onActivityCreated.
     */
    public void setFrom(int from) {
        mFrom = from;
    }

    /**
     * 点击了 选择了 提供的某个价格
     *
     * @param bean
     * @param position
     */
    @Override
    public void onItemClick(ChatPriceTipBean bean, int position) {
        mPriceTipBean = bean;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public interface ActionListener {
        void onPriceSelected(int from, ChatPriceTipBean bean);
    }
}
