/*
 * Draws a ring gauge: a full grey circle under a rounded accent arc that starts at the top and
 * sweeps clockwise in proportion to progress out of 100. setProgress clamps and redraws;
 * setProgressWithAnimation drives that setter through an ObjectAnimator on the "progress"
 * property, so the setter's name must stay as it is. Default size is 120dp each way.
 */
package com.CyriNix.main.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.main.R;

/**
 * 环形进度（行为分 0-100）
 */
public class CircleProgressBar extends View {

    private static final int MAX = 100;
    private Paint mBgPaint;
    private Paint mProgressPaint;
    private RectF mRect = new RectF();
    private int mProgress;
    private ObjectAnimator mAnimator;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int stroke = DpUtil.dp2px(8);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.mainui_gray_bg));
        mProgressPaint = new Paint(mBgPaint);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.mainui_accent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DpUtil.dp2px(120);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The diameter leaves half a stroke on each side; e.g. a 300x300 view with a 24px stroke
        // gives d = 276 and a square from 12 to 288.
        float d = Math.min(getWidth(), getHeight()) - mBgPaint.getStrokeWidth();
        float left = (getWidth() - d) / 2;
        float top = (getHeight() - d) / 2;
        // A view no larger than the stroke would give an empty or inverted oval, so nothing is
        // drawn.
        if (d <= 0) {
            return;
        }
        mRect.set(left, top, left + d, top + d);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        // Angle -90 is the top; e.g. progress 25 sweeps 360 * 25 / 100 = 90 degrees, ending at the
        // right.
        canvas.drawArc(mRect, -90, 360f * mProgress / MAX, false, mProgressPaint);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so -5 becomes 0 and 150 becomes 100.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * 从当前值动画到 progress
     */
    public void setProgressWithAnimation(int progress) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (progress == mProgress) {
            return;
        }
        // The target is not clamped here; setProgress clamps each animated frame.
        mAnimator = ObjectAnimator.ofInt(this, "progress", mProgress, progress);
        mAnimator.setDuration(1000);
        mAnimator.start();
    }
}
