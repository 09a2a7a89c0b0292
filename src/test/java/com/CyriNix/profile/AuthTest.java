/*
 * Walks AuthActivity through real-name verification for user 10002. The entry form shows first,
 * and commit checks the name, then whether a card number is present, then whether it is valid. A
 * valid submission switches to the verified layout with the name and card masked. A second open
 * shows the verified layout at once, and with an expired token the form stays with the server's
 * message.
 */
package com.CyriNix.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.AuthActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * AuthActivity with RealNameAuthInfoViewHolder.
 */
public class AuthTest extends ProfileTest {

    @Test
    public void submitChecksThenShowsTheVerifiedLayout() {
        login("10002");
        // as AuthActivity.forward(ctx) builds it
        AuthActivity a = open(AuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_auth).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_authed).getVisibility());

        EditText name = a.findViewById(R.id.et_name);
        EditText card = a.findViewById(R.id.et_card);
        tap(a.findViewById(R.id.btn_commit));
        assertEquals("请输入姓名", toast());
        name.setText("张三丰");
        tap(a.findViewById(R.id.btn_commit));
        assertEquals("请输入身份证号", toast());
        // A 14-character number is rejected; the 18-character one ending in X passes.
        card.setText("11010119900307");
        tap(a.findViewById(R.id.btn_commit));
        assertEquals("请输入正确的身份证号", toast());

        card.setText("11010119900307123X");
        tap(a.findViewById(R.id.btn_commit));
        assertEquals("认证成功", toast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_auth).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_authed).getVisibility());
        String shownName = text(a, R.id.tv_name);
        String shownCard = text(a, R.id.tv_card_number);
        // The shown name hides the last two characters of the entered name, and the card keeps its
        // first and last characters around asterisks.
        assertEquals(false, shownName.contains("三丰"));
        assertEquals(true, shownCard.startsWith("1") && shownCard.endsWith("X") && shownCard.contains("*"));

        // a later open shows the verified layout at once
        AuthActivity again = open(AuthActivity.class, new Intent(a, AuthActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_authed).getVisibility());
        // The reopened screen shows the same masked card, so it reads the status back from the
        // server rather than from the form.
        assertEquals(shownCard, text(again, R.id.tv_card_number));

        // the status cannot be read (the login expired): its message over the entry form
        CommonAppConfig.getInstance().setLoginInfo("10002", "expired", false);
        AuthActivity expired = open(AuthActivity.class, new Intent(a, AuthActivity.class));
        assertEquals("登录状态已失效，请重新登录", toast());
        // The status request fails, so the entry form stays visible under the server's message.
        assertEquals(View.VISIBLE, expired.findViewById(R.id.ll_no_auth).getVisibility());
    }
}
