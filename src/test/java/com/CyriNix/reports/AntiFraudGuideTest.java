/*
 * Drives the anti-fraud guide dialog in a bare FragmentActivity: showAndTap marks the user as new,
 * shows the dialog and taps one button, and the test checks, for both buttons, that the newUser
 * flag becomes "0" and that the fragment is removed.
 */
package com.CyriNix.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.dialog.AntiFraudGuideDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * AntiFraudGuideDialogFragment.
 */
public class AntiFraudGuideTest extends ReportsTest {

    /** shows the guide to a new user and taps one of its buttons */
    private AntiFraudGuideDialogFragment showAndTap(int button) {
        // The flag starts at "1", so a reading of "0" afterwards can only come from the tap.
        SpUtil.getInstance().setStringValue("newUser", "1");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AntiFraudGuideDialogFragment guide = new AntiFraudGuideDialogFragment();
        guide.show(a.getSupportFragmentManager(), "AntiFraudGuideDialogFragment");
        settle();
        tap(guide.getDialog().findViewById(button));
        return guide;
    }

    @Test
    public void eitherButtonMarksTheUserSeenAndCloses() {
        for (int button : new int[]{R.id.btn_close, R.id.btn_detail}) {
            AntiFraudGuideDialogFragment guide = showAndTap(button);
            assertEquals("0", SpUtil.getInstance().getStringValue("newUser", ""));
            assertFalse(guide.isAdded());
        }
    }
}
