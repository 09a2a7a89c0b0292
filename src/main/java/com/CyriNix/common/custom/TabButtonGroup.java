/*
 * Treats each direct child as a tab whose index, stored as its tag, is its page number. Taps and
 * ViewPager page changes both go through setCurPosition, which moves the selected state and runs a
 * short scale pop on the new tab. setViewPager links the two in both directions; without it, taps
 * still change the selection but not the page.
 */
package com.CyriNix.common.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Bottom tab bar: each direct child is one tab, in page order. A tap on a tab selects its page (the tab is
 * setSelected and pops once); a tap on the current tab asks for a refresh of that page.
 */
public class TabButtonGroup extends LinearLayout implements View.OnClickListener {

    private ViewPager mViewPager;
    private int mCurPosition;
    private OnClickListener mOnClickRefreshListener;
    /**
     * One animator serves all tabs; mAnimView says which tab it scales.
     */
    private ValueAnimator mAnimator;
    private View mAnimView;

    public TabButtonGroup(Context context) {
        this(context, null);
    }

    public TabButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scales from 80% up to 110% and back to 100% over 200 ms.
        mAnimator = ValueAnimator.ofFloat(0.8f, 1.1f, 1f);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mAnimView != null) {
                    float v = (float) animation.getAnimatedValue();
                    mAnimView.setScaleX(v);
                    mAnimView.setScaleY(v);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setTag(i);
            v.setOnClickListener(this);
            // mCurPosition is still 0 here, so the first child starts selected.
            v.setSelected(i == mCurPosition);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurPosition(position);
            }
        });
    }

    public void setOnClickRefreshListener(OnClickListener listener) {
        mOnClickRefreshListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        if (position == mCurPosition) {
            if (mOnClickRefreshListener != null) {
                mOnClickRefreshListener.onClickRefresh(position);
            }
            return;
        }
        setCurPosition(position);
        if (mViewPager != null) {
            // Switching the page fires onPageSelected, which calls setCurPosition again; that call
            // returns at once because the position already matches, so the pop runs only once.
            mViewPager.setCurrentItem(position, false);
        }
    }

    public void setCurPosition(int position) {
        // Out-of-range positions and the current tab are ignored, so a tab is never unselected
        // without another one taking its place.
        if (position == mCurPosition || position < 0 || position >= getChildCount()) {
            return;
        }
        getChildAt(mCurPosition).setSelected(false);
        mCurPosition = position;
        mAnimView = getChildAt(position);
        mAnimView.setSelected(true);
        mAnimator.start();
    }

    public void cancelAnim() {
        mAnimator.cancel();
        // Clearing mAnimView stops any further scaling, even if another update is still delivered;
        // the next selection sets it again.
        mAnimView = null;
    }

    /**
     * Inside this class, this OnClickListener hides View.OnClickListener, so
     * mOnClickRefreshListener is of this type.
     */
    public interface OnClickListener {
        void onClickRefresh(int position);
    }
}
