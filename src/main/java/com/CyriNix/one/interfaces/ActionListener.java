/*
 * Callbacks through which the tag-choice dialogs report the tags the user picked, one method per
 * kind of choice.
 */
package com.CyriNix.one.interfaces;

import com.CyriNix.common.bean.ImpressBean;

import java.util.List;

/**
 * 选择印象、情感状态、约会目的的结果
 */
public interface ActionListener {
    void onChooseImpress(List<ImpressBean> list);

    void onFeelingsImpress(List<ImpressBean> list);

    void onDatingImpress(List<ImpressBean> list);
}
