/*
 * Drives the anchor's waiting screen: it shows a camera preview with a beauty panel, asks the
 * server for base info to price the start button per minute, and on tap creates a room and pushes
 * the stream to the address the server returns. isPushing records whether a room is live, and
 * isStopPush marks that the pusher was torn down and must be rebuilt on the next onResume. Cancel,
 * exitStopRoom and LiveRoomEvent close the room on the server through the stream held in roomBean,
 * which only a successful create assigns. Event bus registration made in init is undone in
 * onDestroy.
 */
package com.CyriNix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.bean.UserItemBean;
import com.CyriNix.common.event.ExitEvent;
import com.CyriNix.common.event.LiveRoomEvent;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.interfaces.CommonCallback;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.im.utils.ChatLiveImUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.LiveRoomBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.one.interfaces.LivePushListener;
import com.CyriNix.one.views.ChatLivePushTxViewHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.faceunity.nama.ui.FaceUnityView;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面 直播-主播
 */
public class MainLiveAnchorViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private ViewGroup mRoot;
    private View mWrap;
    /**
     * Owns the camera preview and stream push, and is rebuilt with stopPush, release and init each
     * time the screen returns to idle.
     */
    protected ChatLivePushTxViewHolder mPushViewHolder;
    public FaceUnityView faceUnityView;
    /**
     * Holds the beauty panel, which btn_beauty shows and hides.
     */
    public FrameLayout flMy;
    private TextView tv_cancel, tv_start;
    /**
     * Holds the last loading dialog shown; create and cancel share it, and it is dismissed from
     * onFinish or the push callbacks.
     */
    private Dialog loadingDialog = null;
    /**
     * Stays null until a create call returns a room; both stop paths send its stream to the
     * server.
     */
    private LiveRoomBean roomBean;

    public MainLiveAnchorViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_live_anthor;
    }

    @Override
    public void init() {
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        mRoot = (ViewGroup) findViewById(R.id.root);
        faceUnityView = (FaceUnityView) findViewById(R.id.fu_view);
        flMy = (FrameLayout) findViewById(R.id.flMy);

        // The push holder draws into the container and is handed the beauty view and panel.
        mPushViewHolder = new ChatLivePushTxViewHolder(mContext, (ViewGroup) findViewById(R.id.container), faceUnityView, flMy);

        // It is attached to its parent and tied to the activity lifecycle before the preview
        // starts.
        mPushViewHolder.setBig(true);
        mPushViewHolder.addToParent();
        mPushViewHolder.subscribeActivityLifeCycle();
        mPushViewHolder.startCameraPreview();
        mWrap = findViewById(R.id.wrap);
        findViewById(R.id.btn_beauty).setOnClickListener(this);

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Turned on while this screen lives and turned off again in onDestroy.
        ChatLiveImUtil.getInstance().setNoAccept(true);

        // A background thread waits one second before asking for base info, which is then
        // delivered to mCallback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    MainHttpUtil.getBaseInfo(mCallback);
                } catch (Exception e) {
                }
            }
        }).start();
        // The beauty panel starts hidden.
        flMy.setVisibility(View.GONE);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The result array is read with the UserBean at index 0 and a JSONObject at index 1; a null
     * array leaves the button unchanged.
     */
    private CommonCallback<Object[]> mCallback = new CommonCallback<Object[]>() {
        @Override
        public void callback(Object[] bean) {
            List<UserItemBean> userItemBeanList = CommonAppConfig.getInstance().getUserItemList();

            if (bean != null) {
                showData((UserBean) bean[0], (JSONObject) bean[1], userItemBeanList);
            }
        }
    };

    /**
     * The price comes from the first user item whose id is 6; if none matches, voideoPrice keeps
     * its last value, so at first the label reads "开启坐等（金币/分钟）".
     */
    private void showData(UserBean u, JSONObject obj, List<UserItemBean> list) {
//        初始化

        for (int i = 0; i < list.size(); i++) {
            UserItemBean itemBean = list.get(i);
            if (itemBean.getId() == 6) {
                voideoPrice = itemBean.getPriceText();
                break;
            }
        }

        // For example, a price text of "30" gives "开启坐等（30金币/分钟）".
        tv_start.setText("开启坐等（" + voideoPrice + "金币/分钟）");
        tv_start.setOnClickListener(this);
        tv_start.setBackgroundResource(R.drawable.bg_live_start);
        tv_cancel.setVisibility(View.INVISIBLE);

    }

    /**
     * Only restores the idle button: the price label, this class as click handler in place of the
     * no-op set by onPushStart, and a hidden cancel button. The camera is not touched.
     */
    private void initCameraPreview() {
        tv_start.setText("开启坐等（" + voideoPrice + "金币/分钟）");
        tv_start.setOnClickListener(this);
        tv_start.setBackgroundResource(R.drawable.bg_live_start);
        tv_cancel.setVisibility(View.INVISIBLE);
    }
    /**
     * Set when the create call returns code 0 and cleared when a stop succeeds or no room is
     * parsed; onLiveRoomEvent branches on it.
     */
    public boolean isPushing = false;
    /**
     * When true, onResume fully rebuilds the pusher and then clears the flag.
     */
    private boolean isStopPush = false;

    @Override
    public void onPause() {
        super.onPause();
        // The pusher is released on pause, so the flag is set for onResume to rebuild it.
        if (mPushViewHolder != null) {
            mPushViewHolder.onPause();
            mPushViewHolder.release();
            isStopPush = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPushViewHolder != null) {
            mPushViewHolder.onResume();
        }
        // Rebuild order: reset the button, stop and release, init again, then start the preview
        // one second later on a background thread.
        if (isStopPush) {
            initCameraPreview();
            isStopPush = false;
            mPushViewHolder.stopPush();
            mPushViewHolder.release();
            mPushViewHolder.init();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        mPushViewHolder.startCameraPreview();
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mPushViewHolder != null) {
            mPushViewHolder.onStop();
        }
    }

    @Override
    public void loadData() {
    }

    /**
     * btn_beauty toggles the panel, tv_start creates a room, and tv_cancel closes it with a
     * loading dialog and a rebuild.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_beauty) {
            if (flMy.getVisibility() == View.VISIBLE) {
                flMy.setVisibility(View.GONE);
            } else {
                flMy.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_start) {
            createRoomAndPush();
        } else if (id == R.id.tv_cancel) {
            stopRoomAndPush(true, true);
        }
    }

    /**
     * showLoading controls the dialog. isReview rebuilds the pusher once the server confirms; the
     * event path passes false because it has already released the pusher. After an error,
     * isPushing stays set.
     */
    private void stopRoomAndPush(boolean showLoading, boolean isReview) {
        if (showLoading) {
            loadingDialog = DialogUitl.loadingDialog(mContext, "正在取消...");
            loadingDialog.show();
        }

        MainHttpUtil.liveStopRoom(roomBean.getStream(), new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                Log.e("===取消坐等", Arrays.toString(info));
                initCameraPreview();
                isPushing = false;
                if (isReview) {
                    mPushViewHolder.stopPush();
                    mPushViewHolder.release();
                    mPushViewHolder.init();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                mPushViewHolder.startCameraPreview();
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            }


            @Override
            public void onError() {
                super.onError();
                Log.e("===取消坐等", "取消失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("===取消坐等", "完成");
                // onFinish runs after success and after error, so the dialog closes either way.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //    从取消直播--退出直播
    public void exitStopRoom() {

        // Pushing is stopped locally before the server replies, and no dialog is shown.
        isPushing = false;
        mPushViewHolder.stopPush();
        mPushViewHolder.onStop();

        MainHttpUtil.liveStopRoom(roomBean.getStream(), new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                Log.e("===取消坐等", Arrays.toString(info));
                // ExitEvent is posted only after a successful stop; after an error the screen
                // stays open.
                EventBus.getDefault().post(new ExitEvent());
            }


            @Override
            public void onError() {
                super.onError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Price text taken from user item 6, empty until showData runs.
     */
    String voideoPrice = "";

    /**
     * 创建直播间并开始推流
     */
    private void createRoomAndPush() {
        loadingDialog = DialogUitl.loadingDialog(mContext, "开启坐等中...");
        loadingDialog.show();
        // A nonzero code only shows the server message. The dialog is dismissed in onFinish, and
        // again by onPushStart or onPushFailed.
        MainHttpUtil.liveCreateRoom(new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Set as soon as the server answers with code 0, before onPushStart confirms
                    // the stream, so room events already treat this state as pushing; cleared
                    // again when no room comes back.
                    isPushing = true;
                    // 返回推流地址和拉流地址
                    List<LiveRoomBean> list = JSON.parseArray(Arrays.toString(info), LiveRoomBean.class);
                    if (list != null && list.size() > 0) {
                        roomBean = list.get(0);
                        String pushUrl = roomBean.getPush();
                        String pullUrl = roomBean.getPull();

                        // The listener is set before startPush so that the push start and failure
                        // callbacks reach this class.
                        mPushViewHolder.setLivePushListener(livePushListener);
                        mPushViewHolder.startPush(pushUrl, false);
                        mPushViewHolder.meiyan();
                    } else {
                        isPushing = false;
                        ToastUtil.show("直播间创建失败");
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    private LivePushListener livePushListener = new LivePushListener() {

        @Override
        public void onPreviewStart() {

        }

        // Moves the button to its waiting state and swaps in a no-op click handler, so a second
        // tap cannot create another room; cancel becomes the way out.
        @Override
        public void onPushStart() {
            isPushing = true;
            tv_start.setBackgroundResource(R.drawable.bg_live_starting);
            tv_start.setText("等待男性进入");
            tv_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            tv_cancel.setVisibility(View.VISIBLE);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }

        @Override
        public void onPushStop() {
        }

        // Only reports the failure; isPushing keeps the value the create call set.
        @Override
        public void onPushFailed() {
            ToastUtil.show("开启坐等失败");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };


    /**
     * Undoes init: it unregisters from the bus, turns noAccept off, and frees the pusher.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ChatLiveImUtil.getInstance().setNoAccept(false);
        if (mPushViewHolder != null) {
            mPushViewHolder.release();
            mPushViewHolder.stopPush();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread. When pushing and a stop is requested, it tears down locally and
     * asks the server to close the room with no rebuild. Any other stop request tears down only
     * locally and marks a rebuild. With no stop and nothing pushing, it only resets the button and
     * clears isStopPush, so the next onResume does not rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveRoomEvent(LiveRoomEvent event) {
        Log.e("===", "事件监听");
        if (isPushing) {
            if (event.isStopPush()) {
                Log.e("===", "推流中，调用接口，关闭直播间");
                if (mPushViewHolder != null) {
                    mPushViewHolder.release();
                    mPushViewHolder.stopPush();
                }
                isStopPush = true;
                stopRoomAndPush(true, false);

            } else {
                Log.e("===", "直接关闭推流");
                if (mPushViewHolder != null) {
                    mPushViewHolder.release();
                    mPushViewHolder.stopPush();
                }
                isStopPush = true;
                initCameraPreview();
            }
        } else {
            if (event.isStopPush()) {
                Log.e("===", "直接关闭推流");
                if (mPushViewHolder != null) {
                    mPushViewHolder.release();
                    mPushViewHolder.stopPush();
                }
                isStopPush = true;
                initCameraPreview();
            } else {
                Log.e("===", "重新加载");
                initCameraPreview();
                isStopPush = false;
            }
        }
    }
}
