/*
 * Reserves a gap to the right of and below every item and, unless told to draw nothing, fills
 * those gaps with one colour on the canvas beneath the items.
 */
package com.CyriNix.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between items (right and bottom of each), drawn in the given colour unless offsets only.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHSpace;
    private final int mVSpace;
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float hSpaceDp, float vSpaceDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // dp are turned into whole pixels, rounded to the nearest: 1 dp at density 2.75 gives 2.75
        // + 0.5 = 3.25, so 3 px.
        mHSpace = (int) (hSpaceDp * density + 0.5f);
        mVSpace = (int) (vSpaceDp * density + 0.5f);
        mPaint.setColor(color);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mHSpace, mVSpace);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip runs on down through the bottom gap, so the corner where the two
            // gaps meet is filled too.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHSpace, child.getBottom() + mVSpace, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mVSpace, mPaint);
        }
    }
}
