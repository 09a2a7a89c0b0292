package com.CyriNix.common.custom;

import android.content.Context;

import com.CyriNix.common.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that takes its selected colour, bold text and a rounded background while its page is selected.
 */
public class BackgroundPagerTitleView extends SimplePagerTitleView {

    public BackgroundPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(true);
        setBackgroundResource(R.drawable.common_bg_pager_title);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
        setBackground(null);
        invalidate();
    }
}
