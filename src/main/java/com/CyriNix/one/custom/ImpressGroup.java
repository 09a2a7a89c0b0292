/*
 * A ViewGroup that places its children left to right and starts a new row when the next child
 * would pass the right edge, with an 8 dp gap between children and between rows. showData replaces
 * all children with rounded, coloured TextView tags built from the bean names. onMeasure and
 * onLayout run the same wrapping walk, so a change to the break rule in one must be copied to the
 * other, or the measured size will not match where children are placed.
 */
package com.CyriNix.one.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CyriNix.common.bean.ImpressBean;
import com.CyriNix.common.utils.DpUtil;

import java.util.List;

/**
 * 印象标签，自动换行排列的彩色小标签
 */
public class ImpressGroup extends ViewGroup {

    /**
     * Tag backgrounds cycle through these by index, so the sixth tag reuses the first colour.
     */
    private static final int[] COLORS = {0xffff7a9c, 0xff7ab8ff, 0xffffb24d, 0xff6fd3a8, 0xffb98cff};
    private List<ImpressBean> mImpressBeanList;
    private final int mGap;

    public ImpressGroup(Context context) {
        this(context, null);
    }

    public ImpressGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once here; onMeasure and onLayout both rely on this same gap.
        mGap = DpUtil.dp2px(8);
    }

    public void showData(List<ImpressBean> list) {
        mImpressBeanList = list;
        // Old tags are removed even when list is null, so passing null empties the group.
        removeAllViews();
        if (list != null) {
            int pad = DpUtil.dp2px(10);
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setText(list.get(i).getName());
                textView.setTextSize(12);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                // Vertical padding is a third of the horizontal padding, rounded down.
                textView.setPadding(pad, pad / 3, pad, pad / 3);
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(DpUtil.dp2px(12));
                bg.setColor(COLORS[i % COLORS.length]);
                textView.setBackground(bg);
                addView(textView);
            }
        }
        requestLayout();
    }

    public List<ImpressBean> getImpressBeanList() {
        return mImpressBeanList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every child fits on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured unconstrained, so each tag keeps its natural text width and a
            // tag wider than the row is not shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // x > 0 keeps the first child of a row on that row even if it alone is too wide, so no
            // row is left empty. Example: maxWidth 300, gap 8, children 120 and 150 wide: the
            // second starts at x=128 and ends at 278, so it fits; a third child 50 wide would
            // start at 286, reach 336 and wrap.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + mGap;
                lineHeight = 0;
            }
            x += w + mGap;
            // x carries a trailing gap after each child, so the gap is subtracted to get the real
            // row width.
            usedWidth = Math.max(usedWidth, x - mGap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Height is every earlier row plus its gap, then the last row's height.
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the view's own coordinates, since children are placed relative to its
        // left edge.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break rule as onMeasure, offset by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mGap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mGap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
