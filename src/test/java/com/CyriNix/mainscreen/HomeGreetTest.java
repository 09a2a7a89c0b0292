/*
 * Exercises the home tab of MainActivity and the recommend dialog that its greet button opens. One
 * test registers this object on EventBus to collect BeckonEvents and reads the IM conversation
 * list to find the greeting that was sent. The server's "greets" array records whom each greeting
 * went to. Other tests cover the banner and shortcut buttons, the phone-binding gate, and the
 * no-money and change-batch paths of the dialog.
 */
package com.CyriNix.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.WebViewActivity;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.DiamondActivity;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.MainFindActivity;
import com.CyriNix.main.activity.SearchActivity;
import com.CyriNix.main.activity.TaskNewActivity;
import com.CyriNix.main.activity.VipOpenActivity;
import com.CyriNix.main.event.BeckonEvent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab and the greeting dialog it opens with SendAccostUtils.
 */
public class HomeGreetTest extends MainScreenBase {

    /**
     * Filled only while this object is registered on EventBus, so it counts the events posted
     * during that one test.
     */
    private final List<Object> mBeckons = new ArrayList<>();

    @Subscribe
    public void onBeckon(BeckonEvent e) {
        mBeckons.add(e);
    }

    /**
     * Searches depth-first in child order: it returns the view itself if it is an ImageView, else
     * the first match among its descendants, or null if there is none.
     */
    private static ImageView firstImage(View v) {
        if (v instanceof ImageView) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView iv = firstImage(((ViewGroup) v).getChildAt(i));
                if (iv != null) {
                    return iv;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerAndShortcutButtons() {
        MainActivity a = main("10002");
        View banner = a.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's image is found by type rather than by id; its click should start
        // WebViewActivity with a URL under the server's /page/activity path.
        firstImage(banner).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(server.url() + "/page/activity"));

        click(a, R.id.btn_voice);
        // The voice button starts the find page with type 2 and the video button with type 1; -1
        // would mean the extra is missing.
        assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("type", -1));
        click(a, R.id.btn_video);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(MainFindActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("type", -1));
        // ids and screens are paired by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.btn_vip, R.id.btn_task, R.id.btn_diamond, R.id.btn_search};
        Class<?>[] screens = {VipOpenActivity.class, TaskNewActivity.class, DiamondActivity.class, SearchActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            assertEquals(screens[i].getName(), started(a));
        }

        // Clearing the bound phone closes the gate: the VIP button then shows the binding tip and
        // starts nothing.
        CommonAppConfig.getInstance().setMobileInfo("");
        click(a, R.id.btn_vip);
        assertEquals(a.getString(R.string.dialog_binding_tip), dialogText());
        assertNull(started(a));

        // With no slides on the server, a newly opened main screen hides the banner.
        server.data().getJSONArray("slide").clear();
        a = open(MainActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void greetTickedUsersThroughTheRecommendDialog() {
        // This object is unregistered in finally, so a failed assertion does not leave it
        // subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            MainActivity a = main("10003");
            click(a, R.id.btn_da_shan);
            DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("RecommendDialogFragment");
            Dialog d = f.getDialog();
            assertEquals("Hi，温柔月亮", text(d.findViewById(R.id.tv_name)));
            assertEquals("她们都在线，快去打个招呼吧", text(d.findViewById(R.id.tv_tips)));
            // One online user is offered to uid 10003.
            assertEquals(1, rows(d.findViewById(R.id.rv_user)));

            // Sending with no user ticked only shows the choose-user toast and records no
            // greeting.
            d.findViewById(R.id.btn_send_msg).performClick();
            settle();
            assertEquals(a.getString(R.string.choose_user), toast());
            assertTrue(server.data().getJSONArray("greets").isEmpty());

            // Ticking row 0 picks user 10002, whom the greeting then goes to.
            clickRow(list(d.findViewById(R.id.rv_user)), 0);
            d.findViewById(R.id.btn_send_msg).performClick();
            settle();
            assertTrue(ShadowToast.showedToast(a.getString(R.string.send_success)));
            // Exactly one BeckonEvent is posted for the successful send.
            assertEquals(1, mBeckons.size());
            assertEquals("10002", server.data().getJSONArray("greets").getJSONObject(0).getString("touid"));
            // A one-element array lets the anonymous callback hand the message text back out.
            final String[] last = {null};
            V2TIMManager.getInstance().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
                @Override
                public void onSuccess(List<V2TIMConversation> list) {
                    for (V2TIMConversation c : list) {
                        if ("10002".equals(c.getUserID())) {
                            last[0] = c.getLastMessage().getText();
                        }
                    }
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            // Runs the posted callback before the message text is checked.
            settle();
            assertEquals("嗨，在吗？", last[0]);
            // the page reloads: nobody is left to greet today, so the dialog closes
            assertEquals("当前没有更多的人咯！", toast());
            assertFalse(f.isAdded());

            click(a, R.id.btn_da_shan);
            // With today's candidates used up, the button only shows a toast instead of opening
            // the dialog.
            assertEquals("暂无可搭讪用户", toast());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void greetingWithoutMoneyShowsTheNoMoneyDialogAndChangeAndCloseWork() {
        MainActivity a = main("10003");
        // No free greetings are left and the user has zero coins, so a greeting cannot be paid
        // for.
        config().put("dashan_num", "0");
        server.user("10003").put("coin", 0);
        click(a, R.id.btn_da_shan);
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("RecommendDialogFragment");
        Dialog d = f.getDialog();
        clickRow(list(d.findViewById(R.id.rv_user)), 0);
        d.findViewById(R.id.btn_send_msg).performClick();
        settle();
        // The no-money dialog shows, no greeting is recorded, and the recommend dialog stays open
        // underneath it.
        assertEquals(a.getString(R.string.dialog_money_no_tip), dialogText());
        assertTrue(server.data().getJSONArray("greets").isEmpty());
        assertTrue(f.isAdded());
        // Back does not close the recommend dialog; only its close button does.
        d.onBackPressed();
        assertTrue(d.isShowing());

        d.findViewById(R.id.btn_close).performClick();
        settle();
        assertFalse(f.isAdded());

        // one page only: the next batch is that page again, all shown, and the dialog stays
        click(a, R.id.btn_da_shan);
        f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("RecommendDialogFragment");
        f.getDialog().findViewById(R.id.btn_change).performClick();
        // Lets the request for the next batch return before its toast is read.
        settle();
        assertEquals("已经全部展示完了", toast());
        assertTrue(f.isAdded());
    }
}
