/*
 * Lets one RecyclerView row at a time slide sideways, through the row's scrollX, to reveal a strip
 * whose width the callback supplies. mTargetView is the row being dragged or left open, and
 * mExpandAndCollapseAnim is the snap animation in flight. onInterceptTouchEvent picks the row on
 * down and takes the gesture once horizontal motion passes touch slop. onTouchEvent then drags the
 * row, passes flings to onFling through the gesture detector and snaps open or shut on release.
 * When the callback's useLeftScroll is false, a leftward drag only reports onLeftScroll and does
 * not move the row.
 */
package com.CyriNix.common.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * function: item 左右滑动展开/收起
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener, GestureDetector.OnGestureListener {
    private final int DEFAULT_DURATION = 150;
    private int mTouchSlop;
    private int mMinVelocity;
    private int mMaxVelocity;
    private int mActivePointerId;
    /**
     * X and Y of the down. mLastX is then advanced on each move in onTouchEvent so drags are
     * applied as deltas; mLastY is not.
     */
    private int mLastX;
    private int mLastY;
    private boolean mIsDragging;
    private Callback mCallback;
    private GestureDetectorCompat mGestureDetector;
    private View mTargetView;
    private Animator mExpandAndCollapseAnim;

    public interface Callback {
        RecyclerView.ViewHolder getChildViewHolder(View child);

        View findTargetView(float x, float y);

        int getHorizontalRange(RecyclerView.ViewHolder holder);

        void onLeftScroll(RecyclerView.ViewHolder holder);

        boolean useLeftScroll();
    }

    public ItemSlideHelper(Context context, Callback callback) {
        this.mCallback = callback;
        mGestureDetector = new GestureDetectorCompat(context, this);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        this.mTouchSlop = configuration.getScaledTouchSlop();
        this.mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        this.mMinVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        final int scrollState = rv.getScrollState();
        // While the list is scrolling, any open row is closed and no gesture is taken. A positive
        // velocity always snaps to 0. For example, with a maximum fling velocity of 8000 the
        // duration is 150 * (1 - 75/8000) = 148.59, truncated to 148 ms by the compound
        // assignment.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (mTargetView != null) {
                smoothHorizontalExpandOrCollapse(75);
                mTargetView = null;
            }
            return false;
        }
        // During a snap every event is intercepted, and onTouchEvent drops it, so the row cannot
        // be grabbed mid-animation.
        if (this.mExpandAndCollapseAnim != null && this.mExpandAndCollapseAnim.isRunning()) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.mActivePointerId = MotionEventCompat.getPointerId(e, 0);
                mLastX = (int) e.getX();
                mLastY = (int) e.getY();
                // With a row already open, a down inside its revealed strip goes to the child so
                // the strip's views stay clickable, while a down anywhere else is taken by this
                // helper.
                if (this.mTargetView != null) {
                    return !this.inView(x, y);
                }
                this.mTargetView = mCallback.findTargetView(x, y);
                break;
            case MotionEvent.ACTION_MOVE: {
                int dx = x - this.mLastX;
                int dy = y - this.mLastY;
                // A mostly vertical move is left to the list so it can scroll.
                if (Math.abs(dy) > Math.abs(dx)) {
                    return false;
                }
                // With a touch slop of 16, dx of -20 starts a drag, but dx of 10 does not.
                this.mIsDragging = this.mTargetView != null && Math.abs(dx) >= this.mTouchSlop;
                return this.mIsDragging;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = false;
                // Reached when no drag took over. An open row is closed, and the event is reported
                // handled only when it lands outside the strip.
                if (this.isExpanded()) {
                    handled = !this.inView(x, y);
                    smoothHorizontalExpandOrCollapse(75);
                }
                this.mTargetView = null;
                return handled;
        }
        return false;
    }

    private boolean isExpanded() {
        final int range = getHorizontalRange();
        // A range of 0, for example when no holder is found, never counts as expanded.
        if (range == 0) return false;
        return this.mTargetView != null && this.mTargetView.getScrollX() == range;
    }

    private boolean isCollapsed() {
        return this.mTargetView != null && this.mTargetView.getScrollX() == 0;
    }

    private boolean inView(int x, int y) {
        if (this.mTargetView == null) return false;
        final int sx = this.mTargetView.getScrollX();
        // The strip spans from width - scrollX to that plus the range. With width 1080, scrollX
        // 240 and range 240 it covers x 840 to 1080, between the row's top and bottom.
        final int left = this.mTargetView.getWidth() - sx;
        final int top = this.mTargetView.getTop();
        final int right = left + this.getHorizontalRange();
        final int bottom = this.mTargetView.getBottom();
        return new Rect(left, top, right, bottom).contains(x, y);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (this.mExpandAndCollapseAnim != null && this.mExpandAndCollapseAnim.isRunning())
            return;
        if (this.mTargetView == null) return;
        // Of the detector callbacks below, only onFling can return true; when it does, the drag
        // ends here.
        if (this.mGestureDetector.onTouchEvent(e)) {
            this.mIsDragging = false;
            return;
        }
        final int x = (int) e.getX();
        final int action = MotionEventCompat.getActionMasked(e);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // lastX minus current X, so a finger moving left from 500 to 470 gives dx 30 and
                // scrolls the content left.
                int dx = (int) (this.mLastX - e.getX());
                if (this.mIsDragging) horizontalDrag(dx);
                this.mLastX = x;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (this.mIsDragging) {
                    // A false result here means the row was already at an end or an animation was
                    // running; a row left shut releases its target.
                    if (!smoothHorizontalExpandOrCollapse(0) && this.isCollapsed()) {
                        this.mTargetView = null;
                    }
                    this.mIsDragging = false;
                } else if (this.isExpanded()) {
                    // The up of a down that onInterceptTouchEvent took outside the open row's strip
                    // closes that row.
                    smoothHorizontalExpandOrCollapse(75);
                }
                break;
        }
    }

    private void horizontalDrag(int dx) {
        if (null == mCallback || mCallback.useLeftScroll()) {
            final int sx = this.mTargetView.getScrollX();
            final int sy = this.mTargetView.getScrollY();
            int final_x = sx + dx;
            // Clamps the scroll to [0, range]. With range 240, scrollX 200 and dx 60 the sum of
            // 260 becomes 240.
            if (final_x <= 0) {
                this.mTargetView.scrollTo(0, sy);
            } else {
                int range = this.getHorizontalRange();
                if (Math.abs(final_x) < range) {
                    this.mTargetView.scrollTo(final_x, sy);
                } else {
                    this.mTargetView.scrollTo(range, sy);
                }
            }
        } else {
            // Fires on every leftward move event while dragging, not once per gesture.
            if (dx > 0) {//左滑
                RecyclerView.ViewHolder holder = mCallback.getChildViewHolder(mTargetView);
                mCallback.onLeftScroll(holder);
            }

        }
    }

    /**
     * Velocity 0 snaps to the nearer end: with range 240, scrollX 130 opens, and 120 closes
     * because 120 is not > 120. A negative velocity, a leftward fling, opens, and a positive one
     * closes, with a shorter duration for faster speeds. Returns true only when it starts an
     * animation.
     */
    private boolean smoothHorizontalExpandOrCollapse(float velocity) {
        final int sx = this.mTargetView.getScrollX();
        int final_x = 0;
        int duration = this.DEFAULT_DURATION;
        if (velocity == 0) {
            final int range = this.getHorizontalRange();
            if (sx > (range / 2)) final_x = range;
        } else {
            final int range = this.getHorizontalRange();
            if (velocity < 0) final_x = range;
            duration *= (1 - Math.abs(velocity) / this.mMaxVelocity);
        }
        if (final_x == sx) return false;
        if (this.mExpandAndCollapseAnim != null) return false;
        this.mExpandAndCollapseAnim = ObjectAnimator.ofInt(this.mTargetView, "scrollX", final_x);
        this.mExpandAndCollapseAnim.setDuration(duration);
        this.mExpandAndCollapseAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the animator reopens touch handling. A row that ended shut drops its
                // target, so the next down picks a fresh row.
                mExpandAndCollapseAnim = null;
                if (isCollapsed()) mTargetView = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mExpandAndCollapseAnim = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        this.mExpandAndCollapseAnim.start();
        return true;
    }

    public int getHorizontalRange() {
        RecyclerView.ViewHolder holder = mCallback.getChildViewHolder(mTargetView);
        // A row with no holder reports a range of 0.
        if (holder == null) return 0;
        return mCallback.getHorizontalRange(holder);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only speeds strictly between the system minimum and maximum count. When the snap does
        // start, this returns false, so onTouchEvent still runs its up branch. There the
        // velocity-0 snap returns false because an animator now exists.
        if (Math.abs(velocityX) > this.mMinVelocity && Math.abs(velocityX) < this.mMaxVelocity
                && !smoothHorizontalExpandOrCollapse(velocityX)) {
            if (this.isCollapsed()) {
                this.mTargetView = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    /**
     * Every other detector callback reports nothing handled, so the detector consumes only flings.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
