/*
 * Base class for view holders: each constructor stores the context and parent, optionally hands
 * extra arguments to processArguments, inflates getLayoutId() without attaching it, then calls
 * init. Subclasses find their views in the content view, and addToParent and removeFromParent move
 * it in and out of the parent. After subscribeActivityLifeCycle, an AbsActivity host can forward
 * its lifecycle to the no-op hooks at the end.
 */
package com.CyriNix.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.CyriNix.common.activity.AbsActivity;

/**
 * A piece of screen built from a layout: arguments first, then the (unattached) content view, then init().
 */
public abstract class AbsViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    /**
     * Time of the last accepted click, used by canClick; 0 until the first one.
     */
    private long mLastClickTime;

    /**
     * getLayoutId and init run inside this constructor, before the subclass's own field
     * initializers, so a value init stores in a field that has an initializer is later overwritten
     * by it.
     */
    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    /**
     * Arguments are processed before inflation, so getLayoutId and init can both depend on them.
     */
    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        processArguments(args);
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // without adding the view; addToParent does that later.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int res) {
        return mContentView.findViewById(res);
    }

    /**
     * Rejects clicks within 500 ms of the last accepted one: clicks at 1000 and 1300 give true
     * then false, and one at 1600 is accepted because only accepted clicks move the timestamp.
     */
    protected boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < 500) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    public void addToParent() {
        // Skips a view that already has a parent, since addView throws IllegalStateException for
        // such a view.
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        // Removes the view from whatever parent it has, which need not be mParentView.
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mContentView);
        }
    }

    /**
     * The host AbsActivity then passes on its onStart/onResume/onPause/onStop/onDestroy.
     */
    public void subscribeActivityLifeCycle() {
        // Any other kind of context registers nothing, and the lifecycle hooks are then never
        // called from here.
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).addLifeCycleListener(this);
        }
    }

    /**
     * Empty by default; subclasses override it and the hooks below as needed.
     */
    public void release() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
