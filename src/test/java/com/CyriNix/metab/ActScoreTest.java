/*
 * Drives ActScoreActivity against the fake server: a seeded score and seeded behaviour records are
 * shown and paged, an empty record list shows the empty view, and the rule and ban-list buttons
 * start their screens. Each test logs a user in first and then opens the activity with a plain
 * intent, the same way the me tab starts it.
 */
package com.CyriNix.metab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.HtmlConfig;
import com.CyriNix.common.custom.CommonRefreshView;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.ActScoreActivity;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Behaviour score, opened as the me tab's item 34 opens it.
 */
public class ActScoreTest extends MetabTest {

    private ActScoreActivity openScore() {
        return open(ActScoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), ActScoreActivity.class));
    }

    /**
     * The CommonRefreshView with id recycler_act holds the RecyclerView as child 0 and, as the
     * empty-view test reads it, the empty view as child 1.
     */
    private static RecyclerView list(ActScoreActivity a) {
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.recycler_act)).getChildAt(0);
    }

    @Test
    public void scoreCountsUpAndRecordsPage() {
        server.user("10001").put("behavior_score", 85);
        JSONArray records = server.data().getJSONArray("behavior");
        // 23 records for user 10001 are more than the 20 the first page shows, so a second page
        // has to be fetched.
        for (int i = 0; i < 23; i++) {
            records.add(new com.alibaba.fastjson.JSONObject().fluentPut("id", "r" + i).fluentPut("uid", "10001")
                    .fluentPut("score", 1).fluentPut("reason", "奖励" + i).fluentPut("addtime", "2026-11-01 10:" + (10 + i) + ":00"));
        }
        login("10001");
        ActScoreActivity a = openScore();
        // Advancing the main looper by 1.1 s lets the score, which counts up, reach its final
        // value before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("85", text(a, R.id.tv_act_score));
        assertEquals(20, list(a).getAdapter().getItemCount());
        ((CommonRefreshView) a.findViewById(R.id.recycler_act)).loadMore();
        settle();
        assertEquals(25, list(a).getAdapter().getItemCount());
    }

    @Test
    public void noRecordsShowTheEmptyView() {
        // User 10002 has no behaviour records in the server data, so the adapter stays at 0.
        login("10002");
        ActScoreActivity a = openScore();
        assertEquals(0, list(a).getAdapter().getItemCount());
        View empty = ((ViewGroup) a.findViewById(R.id.recycler_act)).getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void rulesAndBanListOpen() {
        login("10001");
        ActScoreActivity a = openScore();
        drain();
        tap(a.findViewById(R.id.btn_act_rule));
        Intent next = next();
        assertEquals("com.CyriNix.common.activity.WebViewActivity", next.getComponent().getClassName());
        // The check uses startsWith because the opened URL is the rule page with query parameters
        // appended.
        assertTrue(next.getStringExtra("url").startsWith(HtmlConfig.ACT_SCORE_RULE));
        tap(a.findViewById(R.id.btn_xxx_list));
        assertEquals("com.CyriNix.main.activity.BanListActivity", nextClass());
    }
}
