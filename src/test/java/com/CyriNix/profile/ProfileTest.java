package com.CyriNix.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.CyriNix.AppTest;
import com.CyriNix.common.utils.ClickUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Small helpers of the profile tests (edit profile, user home, real-name auth).
 */
public abstract class ProfileTest extends AppTest {

    /** the next screen started from the app's own context (RouteUtil, ARouter), or null */
    protected static Intent nextApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** forgets the screens started so far */
    protected static void drainApp() {
        while (nextApp() != null) {
        }
    }

    /** a user's tap, past the app's 500 ms double-tap guard */
    protected void tap(View v) {
        try {
            Field f = ClickUtil.class.getDeclaredField("sLastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        settle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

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

    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
