/*
 * Adds to AppTest's helpers the IM conversation UIDs and a lookup of views in the dialog currently
 * showing.
 */
package com.CyriNix.vip;

import android.app.Dialog;
import android.view.View;

import com.CyriNix.AppTest;
import com.CyriNix.im.utils.ImMessageUtil;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the VIP, invite, greeting and topic tests. */
public abstract class VipAreaTest extends AppTest {

    protected String conversations() {
        // A one-slot array lets the lambda hand back the UIDs; it stays null if the callback has
        // not run by the time settle() returns.
        final String[] uids = {null};
        ImMessageUtil.getInstance().getConversationUids(s -> uids[0] = s);
        settle();
        return uids[0];
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while showing, so a dismissed one yields null
        // rather than stale views.
        return d != null && d.isShowing() ? d : null;
    }

    protected static View inDialog(String text) {
        Dialog d = dialog();
        return d == null ? null : find(d.getWindow().getDecorView(), text);
    }
}
