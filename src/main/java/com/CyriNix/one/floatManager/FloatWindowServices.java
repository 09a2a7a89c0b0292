/*
 * Shows a draggable overlay window over other apps while a chat goes on, and returns the user to
 * the chat screen when the window is tapped. Binding supplies a stream address and a role flag,
 * then initWindow adds the inflated layout through WindowManager and initFloating wires it up.
 * With a stream address the window plays it in a video holder; without one it shows a plain
 * placeholder. A static timer listener on ChatBaseActivity feeds elapsed time into the window, and
 * unbinding ends in onDestroy, which removes the window and frees the player.
 */
package com.CyriNix.one.floatManager;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyriNix.common.utils.ScreenDimenUtil;
import com.CyriNix.one.R;
import com.CyriNix.one.activity.ChatAnchorActivity;
import com.CyriNix.one.activity.ChatAudienceActivity;
import com.CyriNix.one.activity.ChatBaseActivity;
import com.CyriNix.one.views.AbsChatLivePlayViewHolder;
import com.CyriNix.one.views.ChatLivePlayTxViewHolder;

import java.util.List;

public class FloatWindowServices extends Service {
    /**
     * Intent extra keys read in onBind: the stream address to play in the window, and whether a
     * tap reopens the anchor-side or the audience-side chat screen.
     */
    public  static String FLOAT_PLAY_URL = "FLOAT_PLAY_URL";
    public  static String FLOAT_IS_ANCHOR = "FLOAT_IS_ANCHOR";
    private WindowManager winManager;
    private WindowManager.LayoutParams wmParams;
    private LayoutInflater inflater;
    private View mFloatingLayout;
    /**
     * mStart and mStop hold raw screen positions at DOWN and UP, used only to tell a drag from a
     * tap. mTouchStart is moved forward on every MOVE so each step adds only the newest delta.
     */
    private int mStartX,mStartY,mStopX,mStopY,mTouchStartX,mTouchCurrentX,mTouchStartY,mTouchCurrentY;
    private boolean isMove;

    private LinearLayout linearLayout;
    private FrameLayout float_play;
    private Chronometer chronometer;

    protected AbsChatLivePlayViewHolder mPlayViewHolder;

    /**
     * Static flag shared across classes; startActivity clears it whenever the window hands control
     * back to a chat screen.
     */
    public static boolean isShow = false;
    private String playUrl;
    private boolean isAnchor;
    private long rangeTime;

    /**
     * Gives a bound client direct access to this service instance, so it only works for clients in
     * the same process.
     */
    public class MyBinder extends Binder {
        public FloatWindowServices getService(){
            return FloatWindowServices.this;
        }
    }

    /**
     * The extras must be read before initFloating, which picks the layout from playUrl. initWindow
     * must run first because it inflates mFloatingLayout, where initFloating looks up its views.
     */
    @Override
    public IBinder onBind(Intent intent) {

        playUrl = intent.getStringExtra(FLOAT_PLAY_URL);
        isAnchor = intent.getBooleanExtra(FLOAT_IS_ANCHOR,false);

       initWindow();

        initFloating();
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void initFloating() {

        linearLayout = mFloatingLayout.findViewById(R.id.line1);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity();
            }
        });

        float_play = mFloatingLayout.findViewById(R.id.float_play);
        float_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity();
            }
        });
        final TextView tvTime = mFloatingLayout.findViewById(R.id.float_time);
        // An empty or null URL shows the placeholder and makes it draggable; otherwise the video
        // container is shown, made draggable and the stream starts in it. Only the visible view
        // gets the touch listener.
        boolean emptyView = TextUtils.isEmpty(playUrl);
        if (emptyView) {
            linearLayout.setVisibility(View.VISIBLE);
            float_play.setVisibility(View.GONE);
            linearLayout.setOnTouchListener(new FloatingListener());
        } else {
            linearLayout.setVisibility(View.GONE);
            float_play.setVisibility(View.VISIBLE);
            float_play.setOnTouchListener(new FloatingListener());
            onChatPlaySuccess(playUrl);
        }
        // The listener is held statically by ChatBaseActivity, so this registration replaces any
        // earlier one. Each timer tick is written into the window, and the end of the call reopens
        // the chat screen.
        ChatBaseActivity.setOnChatTimeListener(new ChatBaseActivity.OnChatTimeListener() {
            @Override
            public void onListener(String s) {
                tvTime.setText(s);
            }
            @Override
            public void onEndListener() {

                startActivity();
            }
        });
    }

    private void startActivity() {
        // Taps closer than 2000 ms to the last recorded one are dropped. For example, a tap at 10
        // 000 ms and another at 11 500 ms opens the screen only once. oldTime is shared with
        // ChatBaseActivity, so its own recorded actions count too.
        long l = System.currentTimeMillis();
        if (l - ChatBaseActivity.oldTime < 2000) {
            return;
        }
        ChatBaseActivity.oldTime = l;
        isShow=false;
        Class o = isAnchor ? ChatAnchorActivity.class : ChatAudienceActivity.class;
        final Intent intent = new Intent(FloatWindowServices.this, o);
        // A service is not an activity context, so the activity can only be launched into a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
    private void removeFromRecents() {

        ActivityManager m = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (m != null) {
            List<ActivityManager.AppTask> appTaskList = m.getAppTasks();

            for (ActivityManager.AppTask task : appTaskList) {
                ActivityManager.RecentTaskInfo info = task.getTaskInfo();

                if (info.baseActivity != null) {
                    if (info.baseActivity.getPackageName().equals(this.getPackageName())) {
                        if (info.baseActivity.getClassName().equals(this.getClass().getName())) {
                            if (isShow) {
                                task.setExcludeFromRecents(false);
                            } else {
                                task.setExcludeFromRecents(true);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    private void initWindow() {
        winManager = (WindowManager)getApplication().getSystemService(WINDOW_SERVICE);
        wmParams = createWindowParams();
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;   //调整悬浮窗口至左上角
        // With left gravity, an x of the full display width starts the window at the right edge,
        // 210 px from the top.
        wmParams.x = winManager.getDefaultDisplay().getWidth();  //默认位置
        wmParams.y = 210;

        inflater = LayoutInflater.from(getApplicationContext());
        mFloatingLayout = inflater.inflate(R.layout.float_remoteview, null);

        //添加mFloatingLayout
        winManager.addView(mFloatingLayout, wmParams);
    }

    /**
     * Moves the overlay with the finger and decides whether the gesture was a drag or a tap. Its
     * return value controls whether the click listener on the same view fires.
     */
    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    //记录按下触摸屏坐标
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    //实时更新下坐标
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;

                    //移动悬浮窗口
                    winManager.updateViewLayout(mFloatingLayout, wmParams);

                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getRawX();
                    mStopY = (int) event.getRawY();

                    // Drag versus tap is decided from screen positions at DOWN and UP (the window
                    // follows the finger, so view-local ones stay put), and a shift of even 1 px
                    // counts as a drag.
                    if (Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1) {
                        isMove = true;
                    }
                    // After every gesture, x is snapped back to the screen width. Only the
                    // vertical drag is kept, and the window returns to the right side.
                    wmParams.x =ScreenDimenUtil.getInstance().getScreenWdith();
                    //移动悬浮窗口
                    winManager.updateViewLayout(mFloatingLayout, wmParams);
                    break;
            }
            // On DOWN this returns false, so the view's own handling goes on and a later click can
            // fire. On UP it returns true after a drag, which consumes the event and keeps the
            // drag from counting as a tap.
            return isMove;
        }
    }

    /**
     * 设置WindowManager.LayoutParams参数
     */
    private WindowManager.LayoutParams createWindowParams() {

        // Writes straight into the wmParams field and returns the same object, so initWindow's
        // assignment refers to it again.
        wmParams = new WindowManager.LayoutParams();

        wmParams.format = PixelFormat.TRANSPARENT;
        // From Android O, apps must use the application-overlay type; older releases use the
        // system-alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wmParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }

        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;
        // Not focusable, so keys and the soft keyboard stay with the app underneath. Not
        // touch-modal, so touches outside the small window pass through to whatever lies below.
        wmParams.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                |LayoutParams.FLAG_LAYOUT_INSET_DECOR
                |LayoutParams.FLAG_LAYOUT_IN_SCREEN
                |LayoutParams.FLAG_NOT_TOUCH_MODAL
                |LayoutParams.FLAG_NOT_FOCUSABLE;
        return wmParams;
    }

    /**
     * Does nothing for an empty URL. Any existing holder is detached and released before a new one
     * is attached to float_play, so only one player runs inside the window.
     */
    private void onChatPlaySuccess(String RTMPURL) {
        if (!TextUtils.isEmpty(RTMPURL)) {

                if (mPlayViewHolder!=null){

                mPlayViewHolder.removeFromParent();

                mPlayViewHolder.release();
                mPlayViewHolder = null;
            }
            mPlayViewHolder = new ChatLivePlayTxViewHolder(this, float_play);
            mPlayViewHolder.addToParent();
            mPlayViewHolder.subscribeActivityLifeCycle();
            mPlayViewHolder.startPlay(RTMPURL);


        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The overlay must be removed explicitly, or it would stay on screen after the service
        // ends. Playback is stopped before the holder is detached and released.
        winManager.removeView(mFloatingLayout);
        playUrl =null;
        System.out.println("aaaaaaaaaaaaaaaaaa:onDestroy");
        if (mPlayViewHolder != null) {
            mPlayViewHolder.stopPlay();
            mPlayViewHolder.removeFromParent();
            mPlayViewHolder.release();
            mPlayViewHolder = null;
        }

    }
}
