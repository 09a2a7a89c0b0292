/*
 * Reports the home app bar switching between fully open (true) and not.
 */
package com.CyriNix.main.interfaces;

/**
 * 首页AppBarLayout展开/收起
 */
public interface MainAppBarLayoutListener {
    void onOffsetChanged(boolean open);
}
