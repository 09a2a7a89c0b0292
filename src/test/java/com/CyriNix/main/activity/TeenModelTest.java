/*
 * Drives teen mode end to end in Robolectric: a new TeenModelActivity's switch starts the password
 * screen, and each next screen is built from the intent the previous one started. Turning the mode
 * on needs a matching entry on the confirm screen, and it then stores true in SpUtil under
 * "app_teen_mode". Once the mode is on, the same password screen alone accepts or refuses the
 * stored password to turn it off. A separate test inflates the password layout to check that the
 * digit view reports completion only once every box holds a digit.
 */
package com.CyriNix.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.CyriNix.common.utils.SpUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.utils.CustomOtpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Teen mode through its screens: TeenModelActivity -> TeenModelPwdActivity -> TeenModelConfirmPwdActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenModelTest {

    /** taps the switch of a new TeenModelActivity and enters pwd on the password screen it opens */
    private Activity enterFirst(String pwd) {
        // A new screen is built on each call so the switch reads the flag as stored at that
        // moment. This lets one helper turn the mode on and, once it is on, ask for the password
        // to turn it off.
        TeenModelActivity teen = Robolectric.buildActivity(TeenModelActivity.class).setup().get();
        teen.findViewById(R.id.btn_radio).performClick();
        Intent next = shadowOf(teen).getNextStartedActivity();
        assertEquals(TeenModelPwdActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent the switch started, so any extras it carries
        // reach it.
        TeenModelPwdActivity pwdScreen = Robolectric.buildActivity(TeenModelPwdActivity.class, next).setup().get();
        ((CustomOtpView) pwdScreen.findViewById(R.id.edit_teen_model_pwd)).setOtpValue(pwd);
        return pwdScreen;
    }

    /** the confirm screen the password screen started, with pwd entered */
    private Activity confirm(Activity pwdScreen, String pwd) {
        Intent next = shadowOf(pwdScreen).getNextStartedActivity();
        assertEquals(TeenModelConfirmPwdActivity.class.getName(), next.getComponent().getClassName());
        TeenModelConfirmPwdActivity c = Robolectric.buildActivity(TeenModelConfirmPwdActivity.class, next).setup().get();
        ((CustomOtpView) c.findViewById(R.id.edit_teen_model_pwd)).setOtpValue(pwd);
        return c;
    }

    @Test
    public void turnOnThenOffWithTheRightPasswordOnly() {
        // With "1234" entered twice, the confirm screen closes itself and the flag becomes true.
        Activity confirm = confirm(enterFirst("1234"), "1234");
        assertTrue(confirm.isFinishing());
        assertTrue(SpUtil.getInstance().getBooleanValue("app_teen_mode"));

        TeenModelActivity teen = Robolectric.buildActivity(TeenModelActivity.class).setup().get();
        assertTrue(teen.findViewById(R.id.btn_radio).isSelected());
        // With the mode on, back on this screen is expected to leave it open.
        teen.onBackPressed();
        assertFalse(teen.isFinishing());

        // A wrong password while the mode is on shows a toast, keeps the screen open and leaves
        // the flag unchanged.
        Activity wrong = enterFirst("9999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertTrue(SpUtil.getInstance().getBooleanValue("app_teen_mode"));

        Activity right = enterFirst("1234");
        assertTrue(right.isFinishing());
        assertFalse(SpUtil.getInstance().getBooleanValue("app_teen_mode"));
        // Turning the mode off goes through the password screen only, so no confirm screen is
        // started.
        assertNull(shadowOf(right).getNextStartedActivity());
    }

    @Test
    public void confirmThatDoesNotMatchKeepsTheModeOff() {
        // Entering "1234" and then "4321" shows the mismatch toast, and nothing is stored.
        Activity confirm = confirm(enterFirst("1234"), "4321");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertFalse(SpUtil.getInstance().getBooleanValue("app_teen_mode"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void otpCompletesOnlyWhenEveryFieldIsFilled() {
        // The layout is inflated without a parent and outside any activity, so only the layout and
        // the view's own listeners run.
        CustomOtpView otp = (CustomOtpView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_teen_model_pwd, null).findViewById(R.id.edit_teen_model_pwd);
        final List<String> done = new ArrayList<>();
        otp.setOnOtpCompletionListener(done::add);
        ((EditText) otp.getChildAt(0)).setText("5");
        ((EditText) otp.getChildAt(1)).setText("6");
        ((EditText) otp.getChildAt(3)).setText("8");
        // Boxes 0, 1 and 3 are filled but box 2 is still empty, so no completion is reported yet.
        assertTrue(done.isEmpty());
        ((EditText) otp.getChildAt(2)).setText("7");
        // Filling the gap last still gives exactly one completion, with the digits read in box
        // order ("5678"), not in typing order.
        assertEquals(1, done.size());
        assertEquals("5678", done.get(0));
        // the layout's 16sp, not 16sp taken as pixels and scaled once more
        assertEquals(16 * otp.getResources().getDisplayMetrics().scaledDensity, ((EditText) otp.getChildAt(0)).getTextSize(), 0.01f);
    }
}
