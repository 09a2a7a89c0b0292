/*
 * Exercises a user's home page as shown by UserHomeActivity: the header and bottom bar, the detail
 * tab with its evaluations and dynamics count, the paid contact reveal and the call-type dialog.
 * Most tests log a viewer in, route to the page with RouteUtil.forwardUserHome, open the activity
 * from the started intent and then read views under the container kept in mHome. The stub server's
 * data supplies the expected values and is read back afterwards to check payments, such as the
 * viewer's coin balance. Dialog lookups go through ProfileTest, which reads the latest showing
 * dialog.
 */
package com.CyriNix.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.event.FollowEvent;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.dynamic.adapter.DynamicListAdapter;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.MainActivity;
import com.CyriNix.main.activity.UserHomeActivity;
import com.CyriNix.main.dialog.SelectTheCallTypeDialog;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * UserHomeActivity with UserHomeViewHolder and UserHomeDetailViewHolder, SelectTheCallTypeDialog.
 */
public class UserHomeTest extends ProfileTest {

    /**
     * Root view of the opened home page; only openHome sets it, so detail() and every assertion on
     * it need openHome to have run earlier in the same test.
     */
    private View mHome;

    /** the viewer logs in and opens toUid's home page the way RouteUtil.forwardUserHome does */
    private UserHomeActivity openHome(String viewer, String toUid) {
        // Logging in first makes the page load as seen by the viewer; drain() runs before routing
        // so that next() below takes the intent started by forwardUserHome.
        login(viewer);
        drain();
        RouteUtil.forwardUserHome(toUid);
        UserHomeActivity a = open(UserHomeActivity.class, next());
        mHome = a.findViewById(R.id.container);
        return a;
    }

    /**
     * findViewById returns the first refreshView in tree order, which these tests use as the
     * detail tab's content.
     */
    private View detail() {
        return mHome.findViewById(R.id.refreshView);
    }

    @Test
    public void headerShowsTheUserAndTheBottomBarBySex() {
        // Page of 10001 seen by 10002: the expected name, id, followed state, verified badge,
        // hidden vip badge, the "more" icon of someone else's page and the two header photos all
        // come from the stub data.
        UserHomeActivity a = openHome("10002", "10001");
        assertEquals("可爱小猫", text(mHome, R.id.name));
        assertEquals("可爱小猫", text(mHome, R.id.titleView));
        assertEquals("10001", text(mHome, R.id.id_val));
        assertEquals("已关注", text(mHome, R.id.tv_follow));
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.auth).getVisibility());
        assertEquals(View.GONE, mHome.findViewById(R.id.vip).getVisibility());
        assertEquals(R.mipmap.icon_video_more, shadowOf(((ImageView) mHome.findViewById(R.id.btn_more)).getDrawable()).getCreatedFromResId());
        assertEquals(2, ((ViewPager) mHome.findViewById(R.id.photo_pager)).getAdapter().getCount());

        // a follow made elsewhere, then a tap on a header photo
        EventBus.getDefault().post(new FollowEvent("10001", 0));
        // A FollowEvent for the shown uid with 0 switches the button to the unfollowed label; the
        // next event names another uid, so the label has to stay as it is.
        assertEquals("关注", text(mHome, R.id.tv_follow));
        EventBus.getDefault().post(new FollowEvent("10003", 1));
        assertEquals("关注", text(mHome, R.id.tv_follow));
        ViewPager pager = mHome.findViewById(R.id.photo_pager);
        // The pager's first page is a ViewGroup whose first child is the photo; the tap opens a
        // ShowHomeDialogFragment, and the default of -1 makes a missing position argument fail the
        // check against 0.
        tap(((ViewGroup) pager.getChildAt(0)).getChildAt(0));
        DialogFragment show = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ShowHomeDialogFragment");
        assertEquals("10001", show.getArguments().getString("toUid"));
        assertEquals(0, show.getArguments().getInt("position", -1));
    }

    @Test
    public void ownPageFromTheMeTabHasTheEditIconAndNoBottomBar() {
        // The own page is reached from the me tab (tab index 3) of MainActivity rather than by
        // routing; the stub user's mobile number is copied into the app config before MainActivity
        // is built.
        login("10001");
        CommonAppConfig.getInstance().setMobileInfo(server.user("10001").getString("mobile"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(3).performClick();
        settle();
        drain();
        // Looking the avatar up inside scroll_view limits the search to the me tab's layout.
        tap(main.findViewById(R.id.scroll_view).findViewById(R.id.avatar));
        Intent i = next();
        // The avatar tap passes the user as a "userBean" string extra; on the own page the bottom
        // bar is gone and btn_more shows the edit icon.
        assertNotNull(i.getStringExtra("userBean"));
        UserHomeActivity a = open(UserHomeActivity.class, i);
        View home = a.findViewById(R.id.container);
        assertEquals(View.GONE, home.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(R.mipmap.icon_bianji, shadowOf(((ImageView) home.findViewById(R.id.btn_more)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void detailTabShowsProfileAndEvaluationsThenDynamicsTab() {
        openHome("10002", "10001");
        View d = detail();
        assertEquals("喜欢旅行", text(d, R.id.intro));
        assertEquals("微信：********", text(d, R.id.contact));
        assertEquals(View.VISIBLE, d.findViewById(R.id.obtain).getVisibility());
        assertEquals("女", text(d, R.id.tv_sex));
        assertEquals("165CM", text(d, R.id.tv_height));
        assertEquals("单身", text(d, R.id.tv_feeling));
        assertEquals("真人已认证", text(d, R.id.tv_zhenren));
        assertEquals("实名已认证", text(d, R.id.tv_shiming));
        // Expected count of the dynamics label: entries in the stub "dynamics" array whose uid is
        // 10001 add 1 each, so three such entries would give a label with 3.
        int dynamics = server.data().getJSONArray("dynamics").stream().mapToInt(o -> "10001".equals(((com.alibaba.fastjson.JSONObject) o).getString("uid")) ? 1 : 0).sum();
        assertEquals("动态（" + dynamics + "）", text(d, R.id.dongtai));
        // the evaluations below the head
        RecyclerView list = (RecyclerView) ((ViewGroup) d).getChildAt(0);
        // The evaluations list is the refresh view's first child; measuring and laying it out at
        // 1080×4000 binds the rows, and only then can findViewHolderForAdapterPosition return row
        // 1.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals("很有礼貌", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.content));

        // drain() clears earlier intents so next() takes the one from the impression button, which
        // must carry the page owner's uid.
        drain();
        tap(d.findViewById(R.id.btn_user_impress));
        Intent impress = next();
        assertEquals("10001", impress.getStringExtra("toUid"));
        tap(d.findViewById(R.id.btn_dongtai));
        assertTrue(shadowOf((android.app.Activity) mHome.getContext()).getNextStartedActivity().getComponent().getClassName().endsWith("MyDynamicActivity"));

        // the dynamics tab
        CommonNavigator nav = (CommonNavigator) ((MagicIndicator) mHome.findViewById(R.id.indicator)).getNavigator();
        // Title view 1 is the second tab; after the tap the content pager is on page 1. If the
        // title view were not a View, tap would get null.
        tap(nav.getPagerTitleView(1) instanceof View ? (View) nav.getPagerTitleView(1) : null);
        ViewPager pages = mHome.findViewById(R.id.viewPager);
        assertEquals(1, pages.getCurrentItem());
        int shown = -1;
        // Each pager page has its own refreshView; only the list with a DynamicListAdapter is
        // counted, and shown stays -1 if none has one, which fails the comparison with the stub
        // count.
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) ((ViewGroup) pages.getChildAt(i).findViewById(R.id.refreshView)).getChildAt(0);
            if (rv.getAdapter() instanceof DynamicListAdapter) {
                shown = rv.getAdapter().getItemCount();
            }
        }
        assertEquals(dynamics, shown);
    }

    @Test
    public void weixinRevealIsRefusedWithoutPointsThenPaid() {
        openHome("10002", "10001");
        View d = detail();
        // The reveal costs 20 points; with the viewer's balance too low the confirm yields the
        // balance toast and the contact stays masked.
        tap(d.findViewById(R.id.obtain));
        assertNotNull(find(dialogView(), "支付20积分查看"));
        tap(dialogView().findViewById(R.id.btn_confirm));
        assertEquals("余额不足", toast());
        assertEquals("微信：********", text(d, R.id.contact));

        // After the balance is set to 50 the same steps pay: the contact shows, obtain hides and
        // 50 - 20 = 30 coins remain on the server.
        server.user("10002").put("coin", 50);
        tap(d.findViewById(R.id.obtain));
        tap(dialogView().findViewById(R.id.btn_confirm));
        assertEquals("微信：cat_10001", text(d, R.id.contact));
        assertEquals(View.GONE, d.findViewById(R.id.obtain).getVisibility());
        assertEquals(30, server.user("10002").getIntValue("coin"));
    }

    @Test
    public void callTypeDialogShowsPricesAndCallsTheTappedRow() {
        UserHomeActivity a = openHome("10002", "10001");
        // The dialog is built directly with video price 10 and voice price 5; being
        // non-cancelable, it stays open after onBackPressed.
        SelectTheCallTypeDialog dialog = new SelectTheCallTypeDialog();
        dialog.setVideoPrice("10");
        dialog.setVoicePrice("5");
        // A one-slot array holds which listener ran, since a lambda cannot assign a local
        // variable.
        final String[] called = {null};
        dialog.setOnVideoCallClickListener(v -> called[0] = "video");
        dialog.setOnVoiceCallClickListener(v -> called[0] = "voice");
        dialog.setCancelable(false);
        dialog.show(a.getSupportFragmentManager(), "SelectTheCallTypeDialog");
        settle();
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals("10钻石/分钟", text(root, R.id.price_video));
        assertEquals("5钻石/分钟", text(root, R.id.price_voice));
        // Only the voice listener runs; afterwards the dialog is either dismissed or released, so
        // both outcomes pass.
        tap(root.findViewById(R.id.voice_call));
        assertEquals("voice", called[0]);
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
