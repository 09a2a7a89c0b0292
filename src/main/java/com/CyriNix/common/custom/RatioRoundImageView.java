/*
 * Sets its height from its measured width and a ratio read from XML, and clips what it draws to a
 * rounded rectangle; both attributes default to 0, which switches that step off.
 */
package com.CyriNix.common.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.CyriNix.common.R;

/**
 * An ImageView whose height is its width times ri_ratio (0: as measured) and whose corners are rounded by ri_radius.
 */
public class RatioRoundImageView extends AppCompatImageView {

    private float mRatio;
    private float mRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RatioRoundImageView(Context context) {
        this(context, null);
    }

    public RatioRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioRoundImageView);
        mRatio = ta.getFloat(R.styleable.RatioRoundImageView_ri_ratio, 0);
        mRadius = ta.getDimension(R.styleable.RatioRoundImageView_ri_radius, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            int width = getMeasuredWidth();
            // Whatever height the parent allowed is replaced: a 300 px width with ri_ratio 0.75
            // gives a height of 225 px, with any fraction dropped.
            setMeasuredDimension(width, (int) (width * mRatio));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            // The path is rebuilt on every draw so it follows the view's current size.
            mRect.set(0, 0, getWidth(), getHeight());
            mPath.reset();
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // Clipping before super.onDraw keeps the image inside the rounded corners; the
            // background is drawn before onDraw, so it is not clipped.
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }
}
