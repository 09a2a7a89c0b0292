/*
 * A FrameLayout subclass with only the three standard constructors, so it can be built in code or
 * inflated from XML and lays out children as a plain FrameLayout.
 */
package com.CyriNix.main.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 签到弹窗里的一天
 */
public class BonusItemView extends FrameLayout {

    public BonusItemView(Context context) {
        super(context);
    }

    public BonusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BonusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
