/*
 * Reads the media store once when the screen opens, keeping each video's file path in mPaths and a
 * name-and-duration row in the adapter at the same position. Because the two lists are filled in
 * one loop, a clicked row's position indexes straight into mPaths, and the matching path is posted
 * before the screen closes.
 */
package com.CyriNix.video.activity;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.video.R;
import com.CyriNix.video.event.ChooseVideoEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地视频: the device's videos; a tap posts ChooseVideoEvent with the file path and closes.
 */
public class LocalVideoChooseActivity extends AbsActivity {

    /**
     * Parallel to the adapter rows: entry i is the file path of row i.
     */
    private final List<String> mPaths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_list;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.screens_video_choose));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        // The loop reads these by index 0, 1 and 2, so their order must stay path, name, duration.
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the no-data view is shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
                // Duration is stored in milliseconds and shown as whole seconds, so 65400 becomes
                // "65s".
                adapter.add(cursor.getString(1) + "  " + cursor.getLong(2) / 1000 + "s");
            }
            cursor.close();
        }
        ListView listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.no_data));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new ChooseVideoEvent(mPaths.get(position)));
                finish();
            }
        });
    }
}
