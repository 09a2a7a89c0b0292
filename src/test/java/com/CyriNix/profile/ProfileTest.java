package com.CyriNix.profile;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.CyriNix.AppTest;

import org.robolectric.shadows.ShadowDialog;

/**
 * Small helpers of the profile tests (edit profile, user home, real-name auth).
 */
public abstract class ProfileTest extends AppTest {

    protected static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** taps the view of the latest dialog that shows this text */
    protected void tapText(String text) {
        View v = find(dialogView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        tap(v);
    }

    /** sets the pickers of the latest picker dialog to these rows, then confirms */
    protected void pick(int... rows) {
        // a picker may wait for data read on another thread (the city list)
        for (long end = System.currentTimeMillis() + 10000; find(dialogView(), "确定") == null && System.currentTimeMillis() < end; ) {
            settle();
        }
        View root = dialogView();
        for (int i = 0; i < rows.length; i++) {
            ((NumberPicker) nth(root, NumberPicker.class, new int[]{i})).setValue(rows[i]);
        }
        tapText("确定");
    }

    private static View nth(View v, Class<?> cls, int[] n) {
        if (cls.isInstance(v) && n[0]-- == 0) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = nth(((ViewGroup) v).getChildAt(i), cls, n);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
