/*
 * Checks that CallbackDispatcher's handler turns messages sent from a worker thread into callbacks
 * on the main thread: what 0 carries the result string to onFinish and what 1 the exception to
 * onError. Each callback records its argument and its thread in the two lists. Because
 * Robolectric's main looper only runs when told, nothing arrives until idle() is called, and both
 * then arrive in the order sent.
 */
package com.brivivan.qzf.paytypesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A result (what 0) and an exception (what 1) sent from a worker thread reach the callback on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {

    @Test
    public void resultAndExceptionOnTheMainLooper() throws Exception {
        final List<Object> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        CallbackDispatcher dispatcher = new CallbackDispatcher(RuntimeEnvironment.getApplication(), new HttpCallback2() {
            @Override
            public void onFinish(String result) {
                got.add(result);
                threads.add(Thread.currentThread());
            }

            @Override
            public void onError(Exception e) {
                got.add(e);
                threads.add(Thread.currentThread());
            }
        });
        final Exception error = new Exception("boom");
        // Messages are obtained from and sent to the dispatcher's own handler, so they queue on
        // its looper, not on the worker.
        Thread worker = new Thread(() -> {
            dispatcher.handler.obtainMessage(0, "{\"ok\":1}").sendToTarget();
            dispatcher.handler.obtainMessage(1, error).sendToTarget();
        });
        worker.start();
        // Joining makes sure both messages are queued before the empty check, so the check proves
        // delivery waits for the looper.
        worker.join();
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"ok\":1}", got.get(0));
        // assertSame shows the exception object itself reaches onError, not a copy or wrapper.
        assertSame(error, got.get(1));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));
    }
}
