/*
 * Reuses the tag-choice dialog for dating conditions: it reads the "info2" group from the same tag
 * response, shows its own title and reports the picked tags through onDatingImpress instead of
 * onChooseImpress.
 */
package com.CyriNix.one.dialog;

import com.CyriNix.common.R;
import com.CyriNix.common.bean.ImpressBean;

import java.util.List;

/**
 * 选择约会条件（多选），标签来自 getBiaoqian 的 info2
 */
public class ChooseDatingDialogFragment extends ChooseImpressDialogFragment {

    @Override
    protected String getListKey() {
        return "info2";
    }

    @Override
    protected int getTitleRes() {
        return R.string.views_choose_dating;
    }

    @Override
    protected void onChosen(List<ImpressBean> list) {
        if (mActionListener != null) {
            mActionListener.onDatingImpress(list);
        }
    }
}
