/*
 * Lets a listener follow soft-keyboard height changes and say whether the keyboard is open.
 */
package com.CyriNix.common.interfaces;

public interface KeyBoardHeightChangeListener {
    void onKeyBoardHeightChanged(int visibleHeight, int keyboardHeight);

    boolean isSoftInputShowed();
}
