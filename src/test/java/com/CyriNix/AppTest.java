package com.CyriNix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.http.HttpClient;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.ClickUtil;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the screen tests: a fresh server stand-in per test (HOST pointed at it), a stored login, waiting
 * for the app's requests to come back on the main looper, and the view helpers the screen tests share.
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

    /** settles until done holds (work of other threads: downloads, compression), at most 10 s */
    protected void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            settle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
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

    /** a screen that opens another through its forward(context, ...): the Intent it started */
    protected static Intent forwarded(java.util.function.Consumer<Activity> forward) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        forward.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    /** the screen this one started last, by class name, or null */
    protected static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** the next screen started from any context of the app, or null */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextClass() {
        Intent i = next();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** forgets the screens started so far */
    protected static void drain() {
        while (next() != null) {
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** a user's tap, past the app's 500 ms double-tap guard (as if the user had waited) */
    protected void tap(View v) {
        try {
            Field f = ClickUtil.class.getDeclaredField("sLastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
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

    protected static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** the first view under v showing this text, or null */
    protected static View find(View v, String text) {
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
