/*
 * Base activity that sets the layout, wires the back button and title view when the layout has
 * them, then hands over to main(). It registers itself in ActivityConList for its lifetime and
 * forwards onStart through onDestroy to the view holders added with addLifeCycleListener.
 */
package com.CyriNix.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CyriNix.common.R;
import com.CyriNix.common.views.AbsViewHolder;
import com.CyriNix.main.activity.ActivityConList;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: layout, title bar (titleView, btn_back), debounce and the lifecycle of the
 * view holders that subscribed to it.
 */
public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    private final List<AbsViewHolder> mLifeCycleListeners = new ArrayList<>();
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with removeActivity in onDestroy.
        ActivityConList.addActivity(this);
        // Subclasses opt in to a white status bar with dark icons by returning true from
        // isStatusBarWhite.
        if (isStatusBarWhite()) {
            Window window = getWindow();
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The layout must be set before btn_back is looked up, and main() runs last so subclasses
        // can find their views there.
        setContentView(getLayoutId());
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    protected boolean isStatusBarWhite() {
        return false;
    }

    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Debounce with a 500 ms window counted from the last accepted click: taps at 1000, 1300 and
     * 1600 ms give true, false, true, since a rejected tap does not move the window.
     */
    protected boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < 500) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    /**
     * A holder added twice is kept once, so it gets each lifecycle call once.
     */
    public void addLifeCycleListener(AbsViewHolder holder) {
        if (!mLifeCycleListeners.contains(holder)) {
            mLifeCycleListeners.add(holder);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Iterating over a copy lets a holder add listeners during its callback without breaking
        // the loop.
        for (AbsViewHolder holder : new ArrayList<>(mLifeCycleListeners)) {
            holder.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (AbsViewHolder holder : new ArrayList<>(mLifeCycleListeners)) {
            holder.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (AbsViewHolder holder : new ArrayList<>(mLifeCycleListeners)) {
            holder.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (AbsViewHolder holder : new ArrayList<>(mLifeCycleListeners)) {
            holder.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Holders are told before super.onDestroy, and the list is cleared so the activity drops
        // its references to them.
        for (AbsViewHolder holder : new ArrayList<>(mLifeCycleListeners)) {
            holder.onDestroy();
        }
        mLifeCycleListeners.clear();
        ActivityConList.removeActivity(this);
        super.onDestroy();
    }
}
