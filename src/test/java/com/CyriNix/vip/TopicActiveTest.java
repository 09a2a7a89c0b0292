/*
 * Opens TopicActiveActivity with a topic title and ID as extras and checks its feed: topic 2 shows
 * one post whose voice starts on its own and counts down in seconds, and topic 9 shows no posts
 * and its empty view. The voice's length comes from a ShadowMediaPlayer entry registered before
 * the page opens, and later() moves the main looper's clock to drive playback.
 */
package com.CyriNix.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.main.R;
import com.CyriNix.main.activity.TopicActiveActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * TopicActiveActivity: the topic's feed and playing a post's voice.
 */
public class TopicActiveTest extends VipAreaTest {

    /**
     * The extras "topicTitle" and "topicId" give the heading and which topic's feed is loaded.
     */
    private TopicActiveActivity openTopic(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicActiveActivity.class);
        i.putExtra("topicTitle", "#声音#");
        i.putExtra("topicId", id);
        return open(TopicActiveActivity.class, i);
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due, such as the voice
     * countdown.
     */
    private static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void topicFeedPlaysItsVoicesAndAnEmptyTopicSaysSo() {
        login("10001");
        // MediaInfo(5000, 0) gives the voice URL a 5000 ms duration and no preparation delay, so
        // it is registered before the page can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/upload/hello.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        TopicActiveActivity a = openTopic("2");
        assertEquals("#声音#", text(a.findViewById(R.id.tv_title)));
        ViewGroup refresh = a.findViewById(R.id.refreshView);
        // Child 0 of the refresh view holds the posts and child 1 is the empty view, hidden while
        // there are posts.
        RecyclerView rv = (RecyclerView) refresh.getChildAt(0);
        assertEquals(1, count(rv));
        assertEquals(View.GONE, refresh.getChildAt(1).getVisibility());
        // 500 ms after the refresh the first post's voice plays and counts down
        later(500);
        View post = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("听听我的声音", text(post.findViewById(R.id.content)));
        TextView voice = post.findViewById(R.id.voice);
        // 5000 ms shows as 5 seconds; after one more second it reads 4.
        assertEquals("5\"", text(voice));
        later(1000);
        assertEquals("4\"", text(voice));
        // the post's voice control pauses and resumes it
        tap(voice);
        later(2000);
        assertEquals("4\"", text(voice));
        tap(voice);
        later(1000);
        assertEquals("3\"", text(voice));

        // Topic 9 has no posts, so the list is empty and the empty view is visible.
        a = openTopic("9");
        refresh = a.findViewById(R.id.refreshView);
        assertEquals(0, count(refresh.getChildAt(0)));
        assertEquals(View.VISIBLE, refresh.getChildAt(1).getVisibility());
    }
}
