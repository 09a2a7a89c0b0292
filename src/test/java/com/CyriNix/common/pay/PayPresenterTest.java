package com.CyriNix.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A VIP order the server makes stays unpaid (the payment service answers unpaid): the caller gets the order id,
 * then onFailed, never onSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPresenterTest {

    public static class Host extends AbsActivity {
        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = StubServer.start();
        CommonAppConfig.setHost(mServer.url());
        CommonAppConfig.getInstance().setLoginInfo("10001", mServer.login("10001"), true);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void unpaidOrderReachesOnFailed() throws InterruptedException {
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
        for (int i = 0; i < 500 && failed[0] + succeeded[0] == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, failed[0]);
        assertEquals(0, succeeded[0]);
        assertNotNull(orderId[0]);
        assertEquals(mServer.lastOrderId(), orderId[0]);
    }
}
