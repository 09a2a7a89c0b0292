/*
 * Drives DynamicPhotoItemAdapter by hand: it creates and binds three view holders without any
 * RecyclerView layout and records what the item and remove listeners receive. The list holds two
 * photos and then a bean with no photo, which acts as the add slot. The test checks delete-button
 * visibility, which taps reach the item listener, and the item count after each removal. The
 * second part reuses a holder to show that in mode 0 the photo in the last slot is removed without
 * the slot itself going away.
 */
package com.CyriNix.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.CyriNix.common.bean.DynamicPhotoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo grid: only the empty slot reports a tap (add), the x of a photo removes it, and outside mode 1 the
 * last slot stays as an empty placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicPhotoItemAdapterTest {

    private static DynamicPhotoBean bean(String path) {
        DynamicPhotoBean b = new DynamicPhotoBean();
        // A null path leaves the photo null, which is how the add slot is built.
        b.setPhoto(path == null ? null : new File(path));
        return b;
    }

    @Test
    public void addSlotAndRemove() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        DynamicPhotoItemAdapter adapter = new DynamicPhotoItemAdapter(activity, 0);
        DynamicPhotoBean a = bean("/sdcard/a.jpg"), b = bean("/sdcard/b.jpg"), add = bean(null);
        adapter.setList(Arrays.asList(a, b, add));
        final List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((item, position) -> clicked.add(item));
        final List<Object> removed = new ArrayList<>();
        adapter.setOnRemoveClickListener((item, position) -> removed.add(item));

        // Holders are created and bound directly, so each one's itemView and mBtnDel can be
        // clicked without measuring anything.
        DynamicPhotoItemAdapter.Vh[] vh = new DynamicPhotoItemAdapter.Vh[3];
        for (int i = 0; i < 3; i++) {
            vh[i] = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(vh[i], i);
        }
        assertEquals(View.VISIBLE, vh[0].mBtnDel.getVisibility());
        assertEquals(View.GONE, vh[2].mBtnDel.getVisibility());
        vh[0].itemView.performClick();
        assertTrue(clicked.isEmpty());
        vh[2].itemView.performClick();
        assertEquals(Arrays.asList(add), clicked);

        // Removing a from three entries leaves 2, so a photo that is not in the last slot is
        // dropped outright.
        vh[0].mBtnDel.performClick();
        assertEquals(Arrays.asList(a), removed);
        assertEquals(2, adapter.getItemCount());

        // mode 0: the photo in the last slot is cleared, the slot stays
        adapter.setList(Arrays.asList(a, b));
        // Holder 1 is re-bound so that it now shows b as the last slot of the new two-item list.
        adapter.onBindViewHolder(vh[1], 1);
        vh[1].mBtnDel.performClick();
        assertEquals(2, adapter.getItemCount());
        assertTrue(b.isEmpty());
        // The remove listener still gets the same b object, as its second call.
        assertSame(b, removed.get(1));
    }
}
