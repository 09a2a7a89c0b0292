/*
 * Exercises ChargeActivity: its voice, video and text-chat switches and prices load from the fake
 * server, and each tap writes the flipped flag back to the server and toasts the result. Each
 * price row opens MainPriceDialogFragment, whose tier grid picks a price that is saved and shown.
 * The on helper compares drawable constant states to tell whether a switch shows the "on" radio
 * icon. The dialog is found by its fragment tag after the row tap, so priceDialog has to run
 * before tiers.
 */
package com.CyriNix.metab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.ChargeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Charge settings and the price tier dialog.
 */
public class ChargeTest extends MetabTest {

    private ChargeActivity openCharge() {
        return open(ChargeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class));
    }

    /**
     * Drawables loaded from the same resource share one constant state, so reference equality
     * means the ImageView currently shows icon_btn_radio_1.
     */
    private static boolean on(Activity a, int id) {
        return ((ImageView) a.findViewById(id)).getDrawable().getConstantState()
                == a.getDrawable(R.drawable.icon_btn_radio_1).getConstantState();
    }

    /** opens the tier dialog of a price row and gives it */
    private DialogFragment priceDialog(ChargeActivity a, int row) {
        tap(a.findViewById(row));
        // findFragmentByTag gives null when the tap added no dialog under this tag.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("MainPriceDialogFragment");
    }

    private RecyclerView tiers(DialogFragment f) {
        return f.getDialog().findViewById(R.id.recycler_price);
    }

    @Test
    public void switchesAndPricesLoadAndFlipThroughTheServer() {
        // Only isvideo is forced off; the other switches and the prices come from the server's
        // default data for 10001, which the assertions expect to be on, with prices 5, 20 and 0.
        server.user("10001").put("isvideo", "0");
        login("10001");
        ChargeActivity a = openCharge();
        assertTrue(on(a, R.id.btn_audio));
        assertFalse(on(a, R.id.btn_vedio));
        assertTrue(on(a, R.id.btn_chat));
        assertEquals("5", text(a, R.id.voice_price));
        assertEquals("20", text(a, R.id.vedio_price));
        assertEquals("0", text(a, R.id.chat_price));

        // Each tap flips its icon at once, toasts "closed" or "opened", and sets the matching
        // server field (isvoice, isvideo, istext) to "0" or "1".
        tap(a.findViewById(R.id.btn_audio));
        assertFalse(on(a, R.id.btn_audio));
        assertEquals("已关闭", toast());
        assertEquals("0", server.user("10001").getString("isvoice"));
        tap(a.findViewById(R.id.btn_vedio));
        assertTrue(on(a, R.id.btn_vedio));
        assertEquals("已开启", toast());
        assertEquals("1", server.user("10001").getString("isvideo"));
        tap(a.findViewById(R.id.btn_chat));
        assertFalse(on(a, R.id.btn_chat));
        assertEquals("0", server.user("10001").getString("istext"));
        // the settings did not load (the login expired): a tap still gets the server's answer
        CommonAppConfig.getInstance().setLoginInfo("10001", "expired", false);
        tap(openCharge().findViewById(R.id.btn_audio));
        // The toast text is the server's own error message, so a failed request still reaches the
        // user.
        assertEquals("登录状态已失效，请重新登录", toast());
    }

    @Test
    public void aPickedTierIsSavedAndShown() {
        login("10001");
        ChargeActivity a = openCharge();
        // The four arrays are parallel and indexed by i: the row to tap, the label to read, the
        // server key and the expected value.
        int[] rows = {R.id.btn_vedio_price, R.id.btn_voice_price, R.id.btn_chat_price};
        int[] labels = {R.id.vedio_price, R.id.voice_price, R.id.chat_price};
        String[] keys = {"video_value", "voice_value", "text_value"};
        String[] picked = {"10", "10", "1"};
        for (int i = 0; i < rows.length; i++) {
            DialogFragment f = priceDialog(a, rows[i]);
            RecyclerView grid = tiers(f);
            assertEquals(3, grid.getAdapter().getItemCount());
            // The video row picks tier 0 and the other rows pick tier 1. By the expected values,
            // tier 0 of video is 10, tier 1 of voice is 10 and tier 1 of text is 1.
            tap(grid.findViewHolderForAdapterPosition(i == 0 ? 0 : 1).itemView);
            tap(f.getDialog().findViewById(R.id.btn_confirm));
            // Confirming a valid pick dismisses the dialog, so the fragment is no longer added.
            assertFalse(f.isAdded());
            assertEquals("设置成功", toast());
            assertEquals(picked[i], text(a, labels[i]));
            assertEquals(picked[i], server.user("10001").getString(keys[i]));
        }
    }

    @Test
    public void vipTierIsRefusedAndConfirmWithoutPickOnlyCloses() {
        login("10001");
        ChargeActivity a = openCharge();
        DialogFragment f = priceDialog(a, R.id.btn_vedio_price);
        // Tier 2 is refused for this user because it needs a membership: confirm toasts the
        // refusal and the video price stays 20.
        tap(tiers(f).findViewHolderForAdapterPosition(2).itemView);
        tap(f.getDialog().findViewById(R.id.btn_confirm));
        assertEquals("开通会员后才能设置该价格", toast());
        assertEquals("20", text(a, R.id.vedio_price));

        f = priceDialog(a, R.id.btn_voice_price);
        // Confirming without picking a tier only closes the dialog; the price stays 5 both on the
        // screen and on the server.
        tap(f.getDialog().findViewById(R.id.btn_confirm));
        assertFalse(f.isAdded());
        assertEquals("5", text(a, R.id.voice_price));
        assertEquals("5", server.user("10001").getString("voice_value"));

        // With the server's text tiers cleared, the dialog gets no adapter at all, and confirm
        // still only closes it.
        server.data().getJSONObject("prices").getJSONArray("text").clear();
        f = priceDialog(a, R.id.btn_chat_price);
        assertEquals(null, tiers(f).getAdapter());
        tap(f.getDialog().findViewById(R.id.btn_confirm));
        assertFalse(f.isAdded());
        assertEquals("0", text(a, R.id.chat_price));
    }
}
