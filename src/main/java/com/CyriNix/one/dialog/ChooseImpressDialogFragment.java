/*
 * A bottom dialog that lets the user tick several tags from a server list and reports the ticked
 * ones to an ActionListener. On creation it sets the title, wires the confirm button and requests
 * the tag groups; the response adds one CheckBox per tag, pre-ticked when its id is in the list
 * given to setCheckImpressList. Subclasses change the group read, the title and the callback by
 * overriding getListKey, getTitleRes and onChosen. setCheckImpressList only affects boxes built
 * after it is called, and setActionListener must come before confirm for the result to be
 * delivered.
 */
package com.CyriNix.one.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.CyriNix.common.R;
import com.CyriNix.common.bean.ImpressBean;
import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.one.interfaces.ActionListener;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择印象标签（多选），标签来自 getBiaoqian 的 info1
 */
public class ChooseImpressDialogFragment extends AbsDialogFragment {

    /**
     * Protected so subclasses can send the result to a different callback method.
     */
    protected ActionListener mActionListener;
    private List<ImpressBean> mCheckImpressList;
    /**
     * Filled together with mCheckBoxes, so index i in one always matches index i in the other;
     * confirm depends on this pairing.
     */
    private final List<ImpressBean> mImpressList = new ArrayList<>();
    private final List<CheckBox> mCheckBoxes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_impress;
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
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setCheckImpressList(List<ImpressBean> list) {
        mCheckImpressList = list;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * getBiaoqian 的 info[0] 中哪一组标签
     */
    protected String getListKey() {
        return "info1";
    }

    protected int getTitleRes() {
        return R.string.views_choose_impress;
    }

    protected void onChosen(List<ImpressBean> list) {
        if (mActionListener != null) {
            mActionListener.onChooseImpress(list);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(WordUtil.getString(getTitleRes()));
        final LinearLayout container = (LinearLayout) findViewById(R.id.container);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming before the tags arrive reports an empty list.
                List<ImpressBean> chosen = new ArrayList<>();
                for (int i = 0; i < mCheckBoxes.size(); i++) {
                    if (mCheckBoxes.get(i).isChecked()) {
                        chosen.add(mImpressList.get(i));
                    }
                }
                // Goes through onChosen so each subclass decides which listener method receives
                // the result.
                onChosen(chosen);
                dismiss();
            }
        });
        MainHttpUtil.getBiaoqian(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // info[0] holds several tag groups in one JSON object and getListKey picks one,
                // such as "info1" here or "info2" in the dating subclass.
                List<ImpressBean> list = JSON.parseArray(JSON.parseObject(info[0]).getString(getListKey()), ImpressBean.class);
                // isAdded is checked so no boxes are added once the dialog has been dismissed.
                if (list == null || !isAdded()) {
                    return;
                }
                for (ImpressBean bean : list) {
                    CheckBox checkBox = new CheckBox(mContext);
                    checkBox.setText(bean.getName());
                    checkBox.setChecked(isChecked(bean));
                    container.addView(checkBox);
                    mCheckBoxes.add(checkBox);
                    mImpressList.add(bean);
                }
            }
        });
    }

    private boolean isChecked(ImpressBean bean) {
        if (mCheckImpressList != null) {
            for (ImpressBean b : mCheckImpressList) {
                // Ids are compared through their string forms, so the match works the same
                // whatever type getId returns.
                if (String.valueOf(b.getId()).equals(String.valueOf(bean.getId()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
