package com.CyriNix.mainscreen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.AppTest;
import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.MainActivity;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Shared steps of the main-screen tests: a login as the login screen stores it (with the bound phone), the
 * main screen, pages, lists and the latest simple dialog.
 */
abstract class MainScreenBase extends AppTest {

    /** logs uid in with its phone (the phone-binding gate open); no sign-in prompt unless a test turns it on */
    protected void loginWithPhone(String uid) {
        login(uid);
        CommonAppConfig.getInstance().setMobileInfo(server.user(uid).getString("mobile"));
        config().put("bonus_switch", "0");
    }

    protected JSONObject config() {
        return server.data().getJSONObject("config");
    }

    protected MainActivity main(String uid) {
        loginWithPhone(uid);
        return open(MainActivity.class);
    }

    /** the content of tab i of the main screen */
    protected static ViewGroup page(MainActivity a, int i) {
        try {
            Field f = MainActivity.class.getDeclaredField("mViewList");
            f.setAccessible(true);
            return (ViewGroup) ((List<?>) f.get(a)).get(i);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void tab(MainActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.tab_group)).getChildAt(i).performClick();
    }

    /** the first list under v, laid out so that its rows exist */
    protected static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView rv = list(((ViewGroup) v).getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    protected static int rows(View v) {
        return list(v).getAdapter().getItemCount();
    }

    protected static void clickRow(RecyclerView rv, int position) {
        list(rv).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** the text of the latest simple dialog (DialogUitl) if it is showing, else null */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        View content = d == null || !d.isShowing() ? null : d.findViewById(R.id.content);
        return content == null ? null : text(content);
    }

    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** lets the 500 ms click debounce of a screen pass */
    protected static void later() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
