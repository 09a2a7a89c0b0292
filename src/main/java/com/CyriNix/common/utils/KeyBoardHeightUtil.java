/*
 * Registers itself as a global layout listener on the root view when built and, on each layout
 * pass, works out how much of the window's height the keyboard covers. The listener hears only
 * changes, so repeated layouts at one height do not call it again. release unregisters and drops
 * the references; after it the object does nothing.
 */
package com.CyriNix.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.CyriNix.common.interfaces.KeyBoardHeightChangeListener;

/**
 * Watches the visible height of the root view from construction on and reports keyboard height changes.
 */
public class KeyBoardHeightUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mRootView;
    private KeyBoardHeightChangeListener mListener;
    private final Rect mRect = new Rect();
    /**
     * Starts at 0, so the listener first hears from this object when a keyboard actually appears.
     */
    private int mLastKeyboardHeight;

    public KeyBoardHeightUtil(Context context, View rootView, KeyBoardHeightChangeListener listener) {
        mRootView = rootView;
        mListener = listener;
        // Registered here and removed only by release, so an owner that skips release keeps this
        // object and the view alive with the observer.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Also the path taken after release has nulled both fields.
        if (mRootView == null || mListener == null) {
            return;
        }
        mRootView.getWindowVisibleDisplayFrame(mRect);
        int visibleHeight = mRect.height();
        int rootHeight = mRootView.getRootView().getHeight();
        // The part of the root below the visible frame's bottom: root 2000px with frame bottom
        // 1200 gives 800.
        int keyboardHeight = rootHeight - mRect.bottom;
        // With root 2000 the cut-off is 400, so a 120px navigation bar reports 0 while an 800px
        // keyboard passes.
        if (keyboardHeight < rootHeight / 5) {
            // nothing, or only the navigation bar
            keyboardHeight = 0;
        }
        if (keyboardHeight != mLastKeyboardHeight) {
            mLastKeyboardHeight = keyboardHeight;
            // Visible height is the frame's own height, so it excludes any status bar above the
            // frame as well as the keyboard.
            mListener.onKeyBoardHeightChanged(visibleHeight, keyboardHeight);
        }
    }

    public void release() {
        if (mRootView != null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        mRootView = null;
        mListener = null;
    }
}
