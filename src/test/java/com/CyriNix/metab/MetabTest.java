package com.CyriNix.metab;

import android.app.Dialog;

import com.CyriNix.AppTest;

import org.robolectric.shadows.ShadowDialog;

/**
 * Small helpers of the me-tab, settings, charge and behaviour-score tests.
 */
public abstract class MetabTest extends AppTest {

    /** true when the latest dialog is showing a view with this text */
    protected static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }
}
