/*
 * Runs as one Robolectric test that brings up the app's first real screen and prints its visible
 * view tree to standard output. If the uid system property is set, that user's login is stored
 * first through AppTest.login, which changes where the launcher sends the user. The launcher only
 * forwards, so the test takes the Intent it started and opens that activity with it. print walks
 * the decor view depth-first and prunes hidden subtrees.
 */
package com.CyriNix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CyriNix.main.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): starts the server stand-in, launches the launcher the way the device does and
 * prints what the first screen shows. -Duid=10001 stores that user's login first.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String uid = System.getProperty("uid");
        if (uid != null && !uid.isEmpty()) {
            login(uid);
        }
        Activity launcher = open(LauncherActivity.class);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The class is resolved by name because the target screen is known only at runtime. If the
        // launcher started nothing, next is null and this line throws.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = open(cls, next);
        System.out.println("screen: " + cls.getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View v) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // the whole hidden subtree.
        if (!v.isShown()) {
            return;
        }
        // Only views with an id or with text are printed. Groups with neither are still walked for
        // their children.
        if (v.getId() != View.NO_ID || v instanceof TextView) {
            int n = v.getId();
            // An id whose top byte is 0 is printed as a plain number, since it is not a resource
            // id; for example 5 >>> 24 is 0, so it prints "5". Other ids print as their resource
            // entry name.
            String id = n == View.NO_ID ? "" : (n >>> 24) == 0 ? String.valueOf(n) : v.getResources().getResourceEntryName(n);
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println("  " + v.getClass().getSimpleName() + " " + id + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
