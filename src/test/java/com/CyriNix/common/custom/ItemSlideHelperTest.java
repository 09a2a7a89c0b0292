/*
 * Builds a 480x200 RecyclerView with a single row 50 px tall and attaches an ItemSlideHelper. Its
 * callback gives every row a 100 px horizontal range, turns left sliding on and resolves rows
 * through the RecyclerView itself. Synthetic touch events go through dispatchTouchEvent, each one
 * 100 ms after the previous one, and the main looper is advanced after each event so that any
 * posted scrolling can run. The row's scrollX is the observed result: 100 after a leftward drag
 * longer than the range, and 0 after a later tap with no movement. mTime carries the event clock
 * across calls.
 */
package com.CyriNix.common.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A row dragged left opens by its range; a tap outside the open strip closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemSlideHelperTest {

    private long mTime;

    private void touch(RecyclerView rv, int action, int x) {
        // Every event uses downTime 0 and y = 10, which falls inside the only row (rows span y 0
        // to 50). eventTime grows by 100 ms per call.
        MotionEvent e = MotionEvent.obtain(0, mTime += 100, action, x, 10, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
        // Advancing 300 ms of looper time lets whatever the helper posted after this event finish
        // before the next event is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void dragOpensTheRowAndATapOutsideClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        rv.addOnItemTouchListener(new ItemSlideHelper(activity, new ItemSlideHelper.Callback() {
            @Override
            public RecyclerView.ViewHolder getChildViewHolder(View child) {
                // Both lookups defer to the RecyclerView, so the helper maps touch points to the
                // real row under them.
                return rv.getChildViewHolder(child);
            }

            @Override
            public View findTargetView(float x, float y) {
                return rv.findChildViewUnder(x, y);
            }

            @Override
            public int getHorizontalRange(RecyclerView.ViewHolder holder) {
                // Every row may slide at most 100 px, and this is the scrollX the drag is expected
                // to end at.
                return 100;
            }

            @Override
            public void onLeftScroll(RecyclerView.ViewHolder holder) {
            }

            @Override
            public boolean useLeftScroll() {
                return true;
            }
        }));
        // The view is laid out by hand because it is never attached to the activity window.
        // Without this, getChildAt(0) would have no row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 200);
        View row = rv.getChildAt(0);

        // The drag goes from x = 300 to 150: first a short 30 px step, then 120 px more. That is
        // 150 px in total, more than the 100 px range, yet scrollX must stop at exactly 100.
        touch(rv, MotionEvent.ACTION_DOWN, 300);
        touch(rv, MotionEvent.ACTION_MOVE, 270);
        touch(rv, MotionEvent.ACTION_MOVE, 150);
        touch(rv, MotionEvent.ACTION_UP, 150);
        assertEquals(100, row.getScrollX());

        // A down/up pair at x = 100 with no movement must bring the opened row back to scrollX 0.
        touch(rv, MotionEvent.ACTION_DOWN, 100);
        touch(rv, MotionEvent.ACTION_UP, 100);
        assertEquals(0, row.getScrollX());
    }
}
