package com.CyriNix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.http.HttpClient;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Base of the screen tests: a fresh server stand-in per test (HOST pointed at it), a stored login, and waiting
 * for the app's requests to come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        server = StubServer.start();
        CommonAppConfig.setHost(server.url());
        // FileProvider keeps the folders of the first test's app; each test has new ones
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** stores a login of this seeded user as the launcher finds it, with the user and config loaded */
    protected void login(String uid) {
        CommonAppConfig.getInstance().setLoginInfo(uid, server.login(uid), true);
        MainHttpUtil.getBaseInfo(new CommonCallback<Object[]>() {
            @Override
            public void callback(Object[] bean) {
            }
        });
        CommonAppConfig.getInstance().getConfig(null);
        settle();
    }

    /** runs the main looper until no request is pending and nothing is left to run (at most 10 s) */
    protected void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static int pending() {
        try {
            Field f = HttpClient.class.getDeclaredField("mPending");
            f.setAccessible(true);
            List<?> list = (List<?>) f.get(HttpClient.getInstance());
            synchronized (list) {
                return list.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected <A extends Activity> A open(Class<A> cls) {
        return open(cls, null);
    }

    protected <A extends Activity> A open(Class<A> cls, Intent intent) {
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** the screen this one started last, by class name, or null */
    protected static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }
}
