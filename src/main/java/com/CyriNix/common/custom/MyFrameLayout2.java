/*
 * Sizes a FrameLayout so that its height is its given width times mfl_ratio plus mfl_offestY, and
 * that height is forced as an exact measure spec for itself and its children. The ratio defaults
 * to 1 and the offset to 0.
 */
package com.CyriNix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.CyriNix.common.R;

/**
 * function: 高度按宽度比例加偏移计算
 */
public class MyFrameLayout2 extends FrameLayout {
    private float mRatio;
    private float mOffestY;

    public MyFrameLayout2(Context context) {
        this(context, null);
    }

    public MyFrameLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFrameLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyFrameLayout2);
        mRatio = a.getFloat(R.styleable.MyFrameLayout2_mfl_ratio, 1);
        mOffestY = a.getDimension(R.styleable.MyFrameLayout2_mfl_offestY, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // With width 1080, ratio 0.5 and an offset of 48 px the height is 588; fractions are
        // truncated by the int cast.
        int h = (int) (w * mRatio + mOffestY);
        int hMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, hMeasureSpec);
    }
}
