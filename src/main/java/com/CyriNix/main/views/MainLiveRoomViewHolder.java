/*
 * Shows a list of live rooms in one of two modes, and starts a call when the user taps a room. In
 * double mode, the starting state, a two-column grid holds two rooms from getDoubleLiveList, and
 * one slot at a time is refilled by getDoubleLiveListByPosition. In single mode a vertically paged
 * list loads rooms ten at a time with getSingleLiveList and plays the current page's stream,
 * muted, through one shared TXLivePlayer. Each mode keeps its own paging cursor, the uid of the
 * last room received, and "1" restarts from the head; initLiveModel resets both cursors on every
 * mode change. Player events drive the single page's overlays, and a stream that ends or fails is
 * replaced by another room after a one-second pause.
 */
package com.CyriNix.main.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.CommonAppConfig;
import com.CyriNix.common.bean.ChatAudienceParam;
import com.CyriNix.common.bean.UserBean;
import com.CyriNix.common.glide.ImgLoader;
import com.CyriNix.common.http.CommonHttpUtil;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.DialogUitl;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.RouteUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.im.http.ImHttpUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.adapter.LiveDoubleListAdapter;
import com.CyriNix.main.adapter.LiveRoomAdapter;
import com.CyriNix.main.bean.LiveInfoBean;
import com.CyriNix.main.bean.LiveInfoUser;
import com.CyriNix.main.custom.live.OnDoubleListener;
import com.CyriNix.main.custom.live.OnViewPagerListener;
import com.CyriNix.main.custom.live.PagerLayoutManager;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks on the mode switch label and on the tv_change button of the grid.
 */
public class MainLiveRoomViewHolder extends AbsMainViewHolder implements View.OnClickListener {
    private static final String TAG = "MainLiveViewHolder";
    /**
     * Starts true, so the first initLiveModel shows the grid. It also gates onAnchorVideo,
     * pullPlayListenSingle and the tap on a single video, so that callbacks from the hidden mode
     * do nothing.
     */
    private boolean isDouble = true;
    private LinearLayout ll_live_1;
    private RecyclerView rcy_single;
    private ImageView iv_empty_single;
    private TextView tv_freetime_single;
    private LinearLayout ll_live_2;
    private RecyclerView rcy_double;
    private RoundedImageView iv_avatar_double;
    private TextView tv_nickname_double;
    private TextView tv_freetime_double;
    private TextView tv_model_switch;

    private LiveRoomAdapter mSingleAdapter;
    private LiveDoubleListAdapter mDoubleAdapter;
    /**
     * Backing list for single mode. getSingleLiveList appends to it, getSingleSwitch-style refills
     * from getSwitchAnchor replace entries in place, and entering single mode swaps in a new list.
     */
    private ArrayList<LiveInfoBean> mDatas = new ArrayList<>();
    /**
     * The room of the page that showSingleData last bound; checkSingleAnchorState reads it when a
     * video is tapped.
     */
    private LiveInfoBean currentInfoBean;
    /**
     * These view fields point into the item view of the single page shown last. showSingleData
     * reassigns them on every page, and they stay null until the first page is shown.
     */
    TXCloudVideoView video_view_single;
    TextView tv_live_status;
    RelativeLayout rl_data_view;
    RelativeLayout rl_userinfo;
    RoundedImageView iv_avatar;
    TextView tv_nickname;
    TextView tv_sex_level;
    TextView tv_price;
    ImageView iv_avatar_large;
    RelativeLayout rl_loading;
    TextView tv_loading;
    RelativeLayout rl_pull_result;
    TextView tv_pull_result;
    /**
     * One player serves every single page; each page selection rebinds it to that page's video
     * view.
     */
    private TXLivePlayer mLivePlayer = new TXLivePlayer(mContext);
    private Drawable drawableMale, drawbleFemale;

    /**
     * True while the single-mode empty image is showing. That happens when no rooms come back from
     * the head, and also when initLiveModel enters double mode after a single page has been shown.
     */
    public boolean isEmpty() {
        return iv_empty_single.getVisibility() == View.VISIBLE;
    }

    public boolean isDoubleModel() {
        return isDouble;
    }

    public MainLiveRoomViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_live;
    }

    @Override
    public void init() {
        ll_live_1 = (LinearLayout) findViewById(R.id.ll_live_1);
        rcy_single = (RecyclerView) findViewById(R.id.rcy_single);
        iv_empty_single = (ImageView) findViewById(R.id.iv_empty_single);
        tv_freetime_single = (TextView) findViewById(R.id.tv_freetime_single);
        ll_live_2 = (LinearLayout) findViewById(R.id.ll_live_2);
        rcy_double = (RecyclerView) findViewById(R.id.rcy_double);
        iv_avatar_double = (RoundedImageView) findViewById(R.id.iv_avatar_double);
        tv_nickname_double = (TextView) findViewById(R.id.tv_nickname_double);
        tv_freetime_double = (TextView) findViewById(R.id.tv_freetime_double);
        tv_model_switch = (TextView) findViewById(R.id.tv_model_switch);
        tv_model_switch.setOnClickListener(this);
        findViewById(R.id.tv_change).setOnClickListener(this);
        // setCompoundDrawables draws only within a drawable's own bounds, so both sex icons are
        // sized here to 10dp squares once and reused on every page.
        drawableMale = mContext.getResources().getDrawable(R.drawable.icon_sex_male_1);
        drawbleFemale = mContext.getResources().getDrawable(R.drawable.icon_sex_female_1);
        drawableMale.setBounds(0, 0, DpUtil.dp2px(10), DpUtil.dp2px(10));
        drawbleFemale.setBounds(0, 0, DpUtil.dp2px(10), DpUtil.dp2px(10));
        // The free-time text is fetched once and written to the labels of both modes, so switching
        // modes does not fetch it again.
        getLiveFreetime();
        initDoubleView();
        // initLiveModel runs one second after init: this worker thread waits, then posts it to the
        // main thread, since it changes views. An exception from the sleep is swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    ll_live_1.post(() -> initLiveModel());
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void getLiveFreetime() {
        CommonHttpUtil.liveFreetime(CommonAppConfig.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                Log.e("===liveFreetime:", Arrays.toString(info));
                if (info == null) {
                    return;
                }

                // Arrays.toString joins the elements as "[a, b]". If each element is a JSON
                // object, the result parses as a JSON array; for example {"{\"time\":\"30\"}"}
                // becomes [{"time":"30"}]. Only the first object is read.
                JSONArray jsonArray = JSONArray.parseArray(Arrays.toString(info));
                if (jsonArray != null && jsonArray.size() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject == null) {
                        return;
                    }
                    String time = jsonObject.getString("time");
                    if (TextUtils.isEmpty(time)) {
                        tv_freetime_double.setVisibility(View.INVISIBLE);
                        tv_freetime_single.setVisibility(View.INVISIBLE);
                    } else {
                        // A time of "0" hides both labels, but the text is still set; any other
                        // non-empty value shows them with the minutes built into the text.
                        tv_freetime_double.setVisibility(time.equals("0") ? View.INVISIBLE : View.VISIBLE);
                        tv_freetime_single.setVisibility(time.equals("0") ? View.INVISIBLE : View.VISIBLE);
                        String freetime = "新用户免费畅聊" + time + "分钟";
                        tv_freetime_double.setText(freetime);
                        tv_freetime_single.setText(freetime);
                    }
                }

            }
        });
    }

    private void initDoubleView() {
        // Shows the logged-in user's avatar and nickname above the grid; this is skipped when
        // there is no user bean.
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        if (u != null) {
            ImgLoader.display(mContext, u.getAvatarThumb(), iv_avatar_double);
            tv_nickname_double.setText(u.getUserNiceName());
        }
        // Two columns, matching the two slots that getDoubleLiveList fills. When the list leaves the
        // window its slots are recycled, which stops their players.
        GridLayoutManager doubleManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        doubleManager.setRecycleChildrenOnDetach(true);
        rcy_double.setLayoutManager(doubleManager);
        mDoubleAdapter = new LiveDoubleListAdapter(mContext, onDoubleListener);
        rcy_double.setAdapter(mDoubleAdapter);
    }


    /**
     * Passed to the adapter with every updateData, so slot callbacks arrive here. onAnchorSwitch
     * refills the given slot, and a video tap is acted on only in double mode.
     */
    private OnDoubleListener onDoubleListener = new OnDoubleListener() {
        @Override
        public void onAnchorSwitch(int position) {
            getDoubleLiveListByPosition(position);
        }

        @Override
        public void onAnchorVideo(int position, LiveInfoBean bean) {
            if (!isDouble) {
                return;
            }
            checkDoubleAnchorState(bean, position);
        }
    };


    private void checkDoubleAnchorState(final LiveInfoBean bean, final int position) {
        // Code 0 starts a call with the room's anchor. Any other code treats the room as unusable
        // and refills that slot with another room.
        MainHttpUtil.liveCheckState(bean.getUid(), bean.getShowid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    chatAudToAncStart(bean.getUserinfo());
                } else {
                    getDoubleLiveListByPosition(position);
                }
            }
        });
    }

    /**
     * The position argument is not used. The room is the one shown at the tap, even when another
     * page is shown by the time the response arrives.
     */
    private void checkSingleAnchorState(final int position) {
        // Captured before the request, so the callback calls or replaces the room that was current
        // at the tap.
        final LiveInfoBean bean = currentInfoBean;
        MainHttpUtil.liveCheckState(bean.getUid(), bean.getShowid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    chatAudToAncStart(bean.getUserinfo());
                } else {
                    // getSwitchAnchor replaces the entry at singlePullPosition, which is the page
                    // shown when the response arrives.
                    getSwitchAnchor();
                }
            }
        });


    }

    private void initSingleView() {
        // The pager reports three events. Initial layout shows page 0. Selecting a page shows it
        // and, on the last page, appends more rooms. Releasing a page stops the shared player.
        PagerLayoutManager mLayoutManager = new PagerLayoutManager(mContext, RecyclerView.VERTICAL);
        // The adapter and pager are built only once, on the first non-empty single load (see
        // isFirstLoad). Later loads pass mDatas through setData.
        mSingleAdapter = new LiveRoomAdapter(mContext, mDatas);
        rcy_single.setLayoutManager(mLayoutManager);
        rcy_single.setAdapter(mSingleAdapter);
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete(View view) {
                showSingleData(0, view);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom, View view) {
                showSingleData(position, view);
                // isBottom means the selected page is the last one loaded, so the next ten rooms
                // after singleLastId are appended.
                if (isBottom) {
                    getSingleLiveList();
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                releaseSingle(view);
            }
        });

    }

    /**
     * Stops the shared player only when it is playing; the view argument is used only as a
     * non-null check.
     */
    private void releaseSingle(View view) {
        if (view != null) {
            if (mLivePlayer != null && mLivePlayer.isPlaying()) {
                mLivePlayer.stopPlay(true);
            }
        }
    }

    /**
     * Asks to start a call with the anchor, passing type 1. On code 0, info[0] is read as an
     * object with showid, pull, push, total and type. These are combined with the anchor's id,
     * name, avatar and level into a ChatAudienceParam, and the app moves to the audience screen.
     */
    private void chatAudToAncStart(final LiveInfoUser mToUserBean) {
        ImHttpUtil.chatAudToAncStart(mToUserBean.getId(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {//开始通话
                    // A success code with an empty info array does nothing.
                    if (info.length > 0) {
                        JSONObject object = JSON.parseObject(info[0]);
                        ChatAudienceParam param = new ChatAudienceParam();
                        param.setAnchorID(mToUserBean.getId());
                        param.setAnchorName(mToUserBean.getUser_nickname());
                        param.setAnchorAvatar(mToUserBean.getAvatar());
                        param.setAnchorLevel(mToUserBean.getLevel_anchor());
                        param.setSessionId(object.getString("showid"));
                        param.setAudiencePlayUrl(object.getString("pull"));
                        param.setAudiencePushUrl(object.getString("push"));
                        param.setAnchorPrice(object.getString("total"));
                        param.setChatType(object.getIntValue("type"));
                        param.setAudienceActive(true);
                        RouteUtil.forwardAudienceActivity(param);
                    }
                } else if (code == 800) {
                    if (mContext != null) {
                        DialogUitl.showSimpleDialog(mContext, WordUtil.getString(com.CyriNix.im.R.string.chat_not_response), new DialogUitl.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                //申请订阅
                                ImHttpUtil.audSubscribeAnc(mToUserBean.getId(), 1);
                                ToastUtil.show(com.CyriNix.im.R.string.chat_subcribe_success);
                            }
                        });
                    }
                } else {
                    // Any other code shows the server's message. Errors reach the empty onError
                    // and give no feedback.
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Cursor for single mode: the uid of the last room received, or "1" to start from the head.
     */
    private String singleLastId = "1";

    /**
     * Requests ten rooms after singleLastId. A non-empty result is appended, the list is shown,
     * and the cursor moves to the last uid. An empty result at the head shows the empty image. An
     * empty result further on resets the cursor to "1" and asks again, so the list wraps around;
     * if the head is also empty, the retry shows the empty image and stops.
     */
    public void getSingleLiveList() {
        MainHttpUtil.getLiveRoomList(singleLastId, 10, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<LiveInfoBean> list = JSON.parseArray(Arrays.toString(info), LiveInfoBean.class);
                    if (list != null && list.size() > 0) {
                        mDatas.addAll(list);
                        // isFirstLoad survives mode switches, so the single view is built once for
                        // the holder's lifetime.
                        if (isFirstLoad) {
                            initSingleView();
                            isFirstLoad = false;
                        }
                        mSingleAdapter.setData(mDatas);
                        iv_empty_single.setVisibility(View.GONE);
                        rcy_single.setVisibility(View.VISIBLE);
                        // For example, ten rooms ending with uid "57" make the next request start
                        // after "57".
                        singleLastId = list.get(list.size() - 1).getUid();
                    } else {
                        if (singleLastId.equals("1")) {
                            iv_empty_single.setVisibility(View.VISIBLE);
                            rcy_single.setVisibility(View.GONE);
                        } else {
                            singleLastId = "1";
                            getSingleLiveList();
                        }
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Fetches one room to refill a single grid slot, continuing from doubleLastId. Any response
     * that is empty or does not hold exactly one room resets the cursor to "1" and asks again,
     * unless it already came from the head; then the slot keeps its room.
     */
    private void getDoubleLiveListByPosition(final int position) {
        // Asks for one room after the double cursor, shared with getDoubleLiveList, so refilled
        // slots keep walking the same sequence.
        MainHttpUtil.getLiveRoomList(doubleLastId, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<LiveInfoBean> list = JSON.parseArray(Arrays.toString(info), LiveInfoBean.class);
                    if (list != null && list.size() > 0) {
                        if (list.size() == 1) {
                            // A returned room whose uid equals the cursor would repeat the last
                            // room, so the slot and the cursor are left unchanged. For example,
                            // with the cursor at "42" and a returned uid of "50", the slot gets
                            // that room and the cursor becomes "50".
                            if (!list.get(list.size() - 1).getUid().equals(doubleLastId)) {
                                mDoubleAdapter.updateData(position, list.get(list.size() - 1), onDoubleListener);
                                doubleLastId = list.get(list.size() - 1).getUid();
                            }
                        } else if (!doubleLastId.equals("1")) {
                            doubleLastId = "1";
                            getDoubleLiveListByPosition(position);
                        }
                    } else if (!doubleLastId.equals("1")) {
                        doubleLastId = "1";
                        getDoubleLiveListByPosition(position);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Set false after the first non-empty single load builds the pager; never set back.
     */
    private boolean isFirstLoad = true;
    /**
     * Cursor for double mode, with the same meaning as singleLastId; the grid's full loads and its
     * single-slot refills share it.
     */
    private String doubleLastId = "1";

    /**
     * Requests two rooms after doubleLastId. With two rooms, both slots are filled and the cursor
     * moves to the second uid. With one room, slot 0 gets it, slot 1 is cleared, and slot 1 is
     * then refilled from the head.
     */
    public void getDoubleLiveList() {
        MainHttpUtil.getLiveRoomList(doubleLastId, 2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<LiveInfoBean> list = JSON.parseArray(Arrays.toString(info), LiveInfoBean.class);
                    if (list != null && list.size() > 0) {
                        if (list.size() == 2) {
                            mDoubleAdapter.updateData(0, list.get(0), onDoubleListener);
                            mDoubleAdapter.updateData(1, list.get(1), onDoubleListener);
                            doubleLastId = list.get(1).getUid();
                        } else if (list.size() == 1) {
                            mDoubleAdapter.updateData(0, list.get(0), onDoubleListener);
                            mDoubleAdapter.updateData(1, null, onDoubleListener);
                            // For example, with the cursor at "20" and only uid "21" returned,
                            // slot 0 shows "21", the cursor resets to "1", and
                            // getDoubleLiveListByPosition(1) fetches the first room for slot 1.
                            doubleLastId = "1";
                            getDoubleLiveListByPosition(1);
                        } else {
                            // Reached for more than two rooms as well as none. At the head both
                            // slots are cleared; otherwise the cursor wraps to "1" and the full
                            // load is retried.
                            if (doubleLastId.equals("1")) {
                                mDoubleAdapter.updateData(0, null, onDoubleListener);
                                mDoubleAdapter.updateData(1, null, onDoubleListener);
                            } else {
                                doubleLastId = "1";
                                getDoubleLiveList();
                            }
                        }
                    } else {
                        if (doubleLastId.equals("1")) {
                            mDoubleAdapter.updateData(0, null, onDoubleListener);
                            mDoubleAdapter.updateData(1, null, onDoubleListener);
                        } else {
                            doubleLastId = "1";
                            getDoubleLiveList();
                        }
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * Forwards each player event to pullPlayListenSingle; network status reports are ignored.
     */
    private ITXLivePlayListener singlePlayListener = new ITXLivePlayListener() {

        @Override
        public void onPlayEvent(int event, Bundle param) {
            pullPlayListenSingle(event);
        }

        @Override
        public void onNetStatus(Bundle status) {

        }
    };

    /**
     * Writes only to the overlay views of the page that showSingleData bound last, and does
     * nothing in double mode.
     */
    private void pullPlayListenSingle(int event) {
        if (isDouble) {
            return;
        }
        switch (event) {
            // Codes 2004 and 2002 hide the loading and result overlays and show the video area and
            // user info.
            case 2004:
                rl_pull_result.setVisibility(View.GONE);
                rl_data_view.setVisibility(View.VISIBLE);
                rl_loading.setVisibility(View.GONE);
                rl_userinfo.setVisibility(View.VISIBLE);
                break;
            // Codes -2301, 2006, 2103, -2303 and 3005 hide the video area, show a result text and
            // call switchNextAnchor, so the page gets another room.
            case -2301:
                rl_pull_result.setVisibility(View.VISIBLE);
                tv_pull_result.setText("已结束");
                rl_data_view.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                rl_userinfo.setVisibility(View.VISIBLE);
                switchNextAnchor();
                break;

            // Codes 2007 and 2001 show the loading overlay with its text and the large avatar over
            // the video area.
            case 2007:
                rl_pull_result.setVisibility(View.GONE);
                rl_data_view.setVisibility(View.VISIBLE);
                rl_loading.setVisibility(View.VISIBLE);
                tv_loading.setText("连接中...");
                iv_avatar_large.setVisibility(View.VISIBLE);
                rl_userinfo.setVisibility(View.VISIBLE);
                break;

            case 2002:
                rl_pull_result.setVisibility(View.GONE);
                rl_data_view.setVisibility(View.VISIBLE);
                rl_loading.setVisibility(View.GONE);
                rl_userinfo.setVisibility(View.VISIBLE);
                break;

            case 2006:
                rl_pull_result.setVisibility(View.VISIBLE);
                tv_pull_result.setText("视频播放结束");
                rl_data_view.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                rl_userinfo.setVisibility(View.VISIBLE);
                switchNextAnchor();
                break;

            case 2001:
                rl_pull_result.setVisibility(View.GONE);
                rl_data_view.setVisibility(View.VISIBLE);
                rl_loading.setVisibility(View.VISIBLE);
                tv_loading.setText("连接中...");
                iv_avatar_large.setVisibility(View.VISIBLE);
                rl_userinfo.setVisibility(View.VISIBLE);
                break;

            case 2103:
                rl_pull_result.setVisibility(View.VISIBLE);
                tv_pull_result.setText("已结束");
                rl_data_view.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                rl_userinfo.setVisibility(View.VISIBLE);
                switchNextAnchor();
                break;

            case -2303:
                rl_pull_result.setVisibility(View.VISIBLE);
                tv_pull_result.setText("视频文件不存在");
                rl_data_view.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                rl_userinfo.setVisibility(View.VISIBLE);
                switchNextAnchor();
                break;

            case 3005:
                rl_pull_result.setVisibility(View.VISIBLE);
                tv_pull_result.setText("拉流失败");
                rl_data_view.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                rl_userinfo.setVisibility(View.VISIBLE);
                switchNextAnchor();
                break;

            default:
                break;
        }
    }

    /**
     * Stops the player at once. A worker thread then waits one second and calls getSwitchAnchor
     * from that thread, so the result text stays visible for a moment before the room is replaced.
     */
    private void switchNextAnchor() {
        if (mLivePlayer != null && mLivePlayer.isPlaying()) {
            mLivePlayer.stopPlay(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    getSwitchAnchor();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Fetches one room after singleLastId and puts it into mDatas at singlePullPosition, replacing
     * the room whose stream ended, then advances the cursor. An empty result wraps to the head
     * once; if the head is also empty, the empty image is shown.
     */
    private void getSwitchAnchor() {
        MainHttpUtil.getLiveRoomList(singleLastId, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<LiveInfoBean> list = JSON.parseArray(Arrays.toString(info), LiveInfoBean.class);
                    if (list != null && list.size() > 0) {
                        LiveInfoBean bean = list.get(list.size() - 1);
                        // The position is read when the response arrives, so the page being shown
                        // at that moment is the one replaced.
                        mDatas.set(singlePullPosition, bean);
                        mSingleAdapter.setData(mDatas);
                        singleLastId = bean.getUid();
                    } else {
                        if (singleLastId.equals("1")) {
                            iv_empty_single.setVisibility(View.VISIBLE);
                            rcy_single.setVisibility(View.GONE);
                        } else {
                            singleLastId = "1";
                            getSwitchAnchor();
                        }

                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_model_switch) {
            // Flipping the flag before initLiveModel makes it set up the new mode and reset both
            // cursors.
            isDouble = !isDouble;
            initLiveModel();
        } else if (v.getId() == R.id.tv_change) {
            // The cursor is not reset here, so each press shows the next two rooms in the
            // sequence.
            getDoubleLiveList();
        }
    }

    /**
     * Switches the visible container and label to match isDouble, then reloads the chosen mode
     * from the head of its list.
     */
    private void initLiveModel() {
        ll_live_1.setVisibility(isDouble ? View.GONE : View.VISIBLE);
        ll_live_2.setVisibility(isDouble ? View.VISIBLE : View.GONE);
        tv_model_switch.setText(isDouble ? "双人模式" : "单人模式");
        if (isDouble) {
            // The single list is rewound and its position zeroed, so a later return to single mode
            // starts at the first page.
            rcy_single.smoothScrollToPosition(0);
            singlePullPosition = 0;
        }
        singleLastId = "1";
        doubleLastId = "1";
        if (isDouble) {
            // A non-null video view means a single page was bound earlier, so the player is
            // stopped and the single list hidden before the grid loads.
            if (video_view_single != null) {
                if (mLivePlayer != null && mLivePlayer.isPlaying()) {
                    mLivePlayer.stopPlay(true);
                }
                iv_empty_single.setVisibility(View.VISIBLE);
                rcy_single.setVisibility(View.GONE);
            }
            getDoubleLiveList();
        } else {
            // A new list replaces mDatas rather than clearing it. getSingleLiveList then appends
            // to it and hands it to mSingleAdapter through setData. The grid adapter is also given
            // this empty list.
            mDatas = new ArrayList<>();
            mDoubleAdapter.setData(mDatas, onDoubleListener);
            getSingleLiveList();
        }
    }

    /**
     * Stops the player whether or not it is playing, unlike releaseSingle and switchNextAnchor.
     */
    public void stopPlay() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
    }

    @Override
    public void release() {
        super.release();
        stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Index of the single page shown last. getSwitchAnchor writes its replacement room here, and
     * entering double mode sets it back to 0.
     */
    private int singlePullPosition = 0;

    /**
     * Records the page position and rebinds every overlay field to this page's views. It then
     * fills in the anchor's details, points the shared player at this page's video view, and
     * starts the room's pull stream muted. Tapping the video checks the room before starting a
     * call.
     */
    private void showSingleData(final int position, View view) {
        singlePullPosition = position;
        if (view != null) {
            // position must be within mDatas, which the pager's callbacks are expected to ensure.
            currentInfoBean = mDatas.get(position);
            rl_data_view = view.findViewById(R.id.rl_data_view);
            video_view_single = view.findViewById(R.id.video_view_single);
            tv_live_status = view.findViewById(R.id.tv_live_status);
            rl_userinfo = view.findViewById(R.id.rl_userinfo);
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_sex_level = view.findViewById(R.id.tv_sex_level);
            tv_price = view.findViewById(R.id.tv_price);
            rl_loading = view.findViewById(R.id.rl_loading);
            iv_avatar_large = view.findViewById(R.id.iv_avatar_large);
            tv_loading = view.findViewById(R.id.tv_loading);
            rl_pull_result = view.findViewById(R.id.rl_pull_result);
            tv_pull_result = view.findViewById(R.id.tv_pull_result);

            // The early returns come after the views are rebound, so player events still affect
            // this page even when its room or user info is missing.
            if (currentInfoBean == null) {
                return;
            }

            LiveInfoUser u = currentInfoBean.getUserinfo();
            if (u == null) {
                return;
            }

            ImgLoader.display(mContext, u.getAvatar_thumb(), iv_avatar);
            ImgLoader.display(mContext, u.getAvatar(), iv_avatar_large);
            tv_nickname.setText(u.getUser_nickname());
            tv_sex_level.setText(u.getAge());
            // A sex of "1" picks the male icon, background and text color; any other value, for
            // example "2", picks the female set.
            tv_sex_level.setCompoundDrawables(u.getSex().equals("1") ? drawableMale : drawbleFemale, null, null, null);
            tv_sex_level.setBackgroundResource(u.getSex().equals("1") ? com.dynamic.R.drawable.bg_dynamic_sex_male : com.dynamic.R.drawable.bg_dynamic_sex_female);
            tv_sex_level.setTextColor(Color.parseColor(u.getSex().equals("1") ? "#7796FE" : "#FFACB5"));
            tv_price.setText(u.getVideo_value() + "金币/分钟");
            mLivePlayer.setPlayerView(video_view_single);
            // Muted, so scrolling through pages plays video without sound.
            mLivePlayer.setMute(true);
            mLivePlayer.setPlayListener(singlePlayListener);
            mLivePlayer.startLivePlay(currentInfoBean.getPull(), 0);
            video_view_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDouble) {
                        return;
                    }
                    checkSingleAnchorState(position);
                }
            });
            // The loading overlay gets no click handler, so only the video view starts the state
            // check.
            rl_loading.setOnClickListener(null);
        }
    }
}
