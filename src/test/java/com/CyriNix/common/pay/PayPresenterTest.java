package com.CyriNix.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.CyriNix.AppTest;
import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A VIP order the server makes stays unpaid (the payment service answers unpaid): the caller gets the order id,
 * then onFailed, never onSuccess.
 */
public class PayPresenterTest extends AppTest {

    public static class Host extends AbsActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void unpaidOrderReachesOnFailed() {
        CommonAppConfig.getInstance().setLoginInfo("10001", server.login("10001"), true);
        PayPresenter presenter = new PayPresenter(Robolectric.buildActivity(Host.class).setup().get());
        presenter.setServiceNameAli("Vip.GetAliOrder");
        final String[] orderId = {null};
        final int[] failed = {0};
        final int[] succeeded = {0};
        presenter.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                succeeded[0]++;
            }

            @Override
            public void onFailed() {
                failed[0]++;
            }

            @Override
            public void setOrderId(String id) {
                orderId[0] = id;
            }
        });
        presenter.pay("ali", "30", "VIP", "&uid=10001&token=" + CommonAppConfig.getInstance().getToken() + "&money=30&vipid=1");
        until(() -> failed[0] + succeeded[0] > 0);
        assertEquals(1, failed[0]);
        assertEquals(0, succeeded[0]);
        assertNotNull(orderId[0]);
        assertEquals(server.lastOrderId(), orderId[0]);
    }
}
