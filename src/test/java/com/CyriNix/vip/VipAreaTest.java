package com.CyriNix.vip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.AppTest;
import com.CyriNix.im.utils.ImMessageUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the VIP, invite, greeting and topic tests. */
public abstract class VipAreaTest extends AppTest {

    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextClass() {
        return next().getComponent().getClassName();
    }

    protected void tap(View v) {
        v.performClick();
        settle();
    }

    /** the item view at this position of a list (laid out now) */
    protected static View item(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        int exactly = View.MeasureSpec.EXACTLY;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(2000, exactly));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String conversations() {
        final String[] uids = {null};
        ImMessageUtil.getInstance().getConversationUids(s -> uids[0] = s);
        settle();
        return uids[0];
    }

    protected static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static View inDialog(String text) {
        Dialog d = dialog();
        return d == null ? null : find(d.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
