/*
 * Shows a seven-cell daily sign-in panel and, after a successful claim, a result screen with the
 * diamonds earned, inside a view attached to the parent it was created with. init binds the layout
 * views. setData fills each cell with its reward and marks the first day cells as signed. show
 * attaches the content view and fades in the background. A tap on the sign button sends a bonus
 * request through MainHttpUtil; code 0 swaps the sign panel for the result screen, whose reward
 * comes from the list entry at the stored day count, and closing or tapping the result detaches
 * the view and finishes the hosting SignActivity.
 */
package com.CyriNix.main.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.CyriNix.common.custom.ItemDecoration;
import com.CyriNix.common.custom.MyFrameLayout2;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.common.views.AbsViewHolder;
import com.CyriNix.main.R;
import com.CyriNix.main.activity.SignActivity;
import com.CyriNix.main.adapter.BonusSignAdapter;
import com.CyriNix.main.bean.BonusBean;
import com.CyriNix.main.custom.BonusItemView;
import com.CyriNix.main.http.MainHttpUtil;

import java.util.List;

/**
 * Acts as its own click listener: onClick dispatches on the id of the tapped view, so the close
 * icon, the sign button, the result view and the background all share one handler.
 */
public class BonusViewHolder extends AbsViewHolder implements View.OnClickListener {

    private BonusSignAdapter mAdapter;

    /**
     * Reward entries in day order, with index 0 feeding the Monday cell; it must be non-empty
     * before a sign attempt, and it is indexed by mDay once the claim succeeds.
     */
    private List<BonusBean> mList;
    private View mBg;
    private TextView mCoin;
    private FrameLayout mFlCenter;
    private View mDialog, rl_sign, mBtnSign, mResult;
    private TextView mDayView, tvCountDay, mondayCoin, tuesdayCoin, wednesdayCoin, thursdayCoin, fridayCoin, saturdayCoin, sundayCoin;
    private BonusItemView[] mItemViews;
    /**
     * Days already signed, as passed to setData; it picks the success background and which list
     * entry's coin is shown, e.g. 2 selects index 2, the third entry and the first not marked as
     * signed.
     */
    private int mDay;
    /**
     * Cell containers in weekday order, Monday first; setData gives the first day of them the
     * selected background.
     */
    private MyFrameLayout2 rlMonday, rlTuesday, rlWednesday, rlThursday, rlFriday, rlSaturday, rlSunday;
    private TextView textMonday, textTuesday, textWednesday, textThursday, textFriday, textSaturday, textSunday;
    private RecyclerView mRecyclerView;

    public BonusViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_bonus;
    }

    @Override
    public void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // Four columns; with the span lookup below, seven items lay out as positions 0 to 3 on the
        // first row, then position 4 taking two columns while 5 and 6 fill the remaining two.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);//创建布局管理
        //设置SpanSize
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 4) {
                    //位置index为4时，这一项占两列
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 10.0f, 10.0f);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = new BonusSignAdapter(mContext);

        mRecyclerView.setAdapter(mAdapter);
        mBg = findViewById(R.id.bg);
        mFlCenter = (FrameLayout) findViewById(R.id.mfl_center);
        mDialog = findViewById(R.id.dialog);
        rl_sign = findViewById(R.id.rl_sign);
        mDayView = (TextView) findViewById(R.id.day);
        tvCountDay = (TextView) findViewById(R.id.tv_count_day);
        mItemViews = new BonusItemView[6];
        mItemViews[0] = (BonusItemView) findViewById(R.id.btn_day_1);
        mItemViews[1] = (BonusItemView) findViewById(R.id.btn_day_2);
        mItemViews[2] = (BonusItemView) findViewById(R.id.btn_day_3);
        mItemViews[3] = (BonusItemView) findViewById(R.id.btn_day_4);
        mItemViews[4] = (BonusItemView) findViewById(R.id.btn_day_5);
        mItemViews[5] = (BonusItemView) findViewById(R.id.btn_day_6);
        mResult = findViewById(R.id.result);
        mResult.setOnClickListener(this);
        mCoin = (TextView) findViewById(R.id.coin);
        // Registering a listener makes the background clickable, so taps outside the dialog are
        // consumed here, but onClick has no branch for this id, so those taps do nothing.
        findViewById(R.id.bg).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        mBtnSign = findViewById(R.id.btn_sign);
        mBtnSign.setOnClickListener(this);

        rlMonday = (MyFrameLayout2) findViewById(R.id.rl_monday);
        rlTuesday = (MyFrameLayout2) findViewById(R.id.rl_tuesday);
        rlWednesday = (MyFrameLayout2) findViewById(R.id.rl_wednesday);
        rlThursday = (MyFrameLayout2) findViewById(R.id.rl_thursday);
        rlFriday = (MyFrameLayout2) findViewById(R.id.rl_friday);
        rlSaturday = (MyFrameLayout2) findViewById(R.id.rl_saturday);
        rlSunday = (MyFrameLayout2) findViewById(R.id.rl_sunday);

        mondayCoin = (TextView) findViewById(R.id.monday_coin);
        textMonday = (TextView) findViewById(R.id.text_monday);
        tuesdayCoin = (TextView) findViewById(R.id.tuesday_coin);
        textTuesday = (TextView) findViewById(R.id.text_tuesday);
        wednesdayCoin = (TextView) findViewById(R.id.wednesday_coin);
        textWednesday = (TextView) findViewById(R.id.text_wednesday);
        thursdayCoin = (TextView) findViewById(R.id.thursday_coin);
        textThursday = (TextView) findViewById(R.id.text_thursday);
        fridayCoin = (TextView) findViewById(R.id.friday_coin);
        textFriday = (TextView) findViewById(R.id.text_friday);
        saturdayCoin = (TextView) findViewById(R.id.saturday_coin);
        textSaturday = (TextView) findViewById(R.id.text_saturday);
        sundayCoin = (TextView) findViewById(R.id.sunday_coin);
        textSunday = (TextView) findViewById(R.id.text_sunday);
    }

    /**
     * Must run after init, since it writes to the views bound there. The loop sets reward text for
     * at most seven entries, one per cell in order, and ignores any entry past index 6. The day
     * value then restyles the first day cells with the selected background, white text and a
     * signed label, replacing the reward text just written.
     */
    public void setData(List<BonusBean> list, int day, int bonusDay) {
        mList = list;
        mDay = day;
        // Builds HTML so that only the day count is drawn in yellow between the two localized
        // strings, e.g. day 3 puts a yellow 3 between them.
        String count_day = WordUtil.getString(R.string.bonus_sign_1) + "<font color='#ffdd00'>" + day + "</font>" + WordUtil.getString(R.string.bonus_day);
        tvCountDay.setText(Html.fromHtml(count_day));
        for (int i = 0; i < list.size(); i++) {
            BonusBean bonusBean = list.get(i);
            String s = bonusBean.getCoin();
            if (i == 0) {
                mondayCoin.setText("钻石×" + s);
            } else if (i == 1) {
                tuesdayCoin.setText("钻石×" + s);
            } else if (i == 2) {
                wednesdayCoin.setText("钻石×" + s);
            } else if (i == 3) {
                thursdayCoin.setText("钻石×" + s);
            } else if (i == 4) {
                fridayCoin.setText("钻石×" + s);
            } else if (i == 5) {
                saturdayCoin.setText("钻石×" + s);
            } else if (i == 6) {
                sundayCoin.setText("钻石×" + s);
            }
        }

        // Zero signed days leaves every cell with its reward text and default styling.
        if (day == 0) {
            return;
        } else if (day == 1) {
            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            mondayCoin.setText("已签到");
        } else if (day == 2) {
            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            mondayCoin.setText("已签到");
            rlTuesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            tuesdayCoin.setTextColor(Color.WHITE);
            textTuesday.setTextColor(Color.WHITE);
            tuesdayCoin.setText("已签到");
        } else if (day == 3) {
            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            mondayCoin.setText("已签到");
            rlTuesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            tuesdayCoin.setTextColor(Color.WHITE);
            textTuesday.setTextColor(Color.WHITE);
            tuesdayCoin.setText("已签到");
            rlWednesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            wednesdayCoin.setTextColor(Color.WHITE);
            textWednesday.setTextColor(Color.WHITE);
            wednesdayCoin.setText("已签到");
        } else if (day == 4) {
            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            mondayCoin.setText("已签到");
            rlTuesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            tuesdayCoin.setTextColor(Color.WHITE);
            textTuesday.setTextColor(Color.WHITE);
            tuesdayCoin.setText("已签到");
            rlWednesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            wednesdayCoin.setTextColor(Color.WHITE);
            textWednesday.setTextColor(Color.WHITE);
            wednesdayCoin.setText("已签到");
            rlThursday.setBackgroundResource(R.drawable.bg_bouns_selected);
            thursdayCoin.setTextColor(Color.WHITE);
            textThursday.setTextColor(Color.WHITE);
            thursdayCoin.setText("已签到");
        } else if (day == 5) {
            //星期一
            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            mondayCoin.setText("已签到");
            //星期二
            rlTuesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            tuesdayCoin.setTextColor(Color.WHITE);
            textTuesday.setTextColor(Color.WHITE);
            tuesdayCoin.setText("已签到");
            //星期三
            rlWednesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            wednesdayCoin.setTextColor(Color.WHITE);
            textWednesday.setTextColor(Color.WHITE);
            wednesdayCoin.setText("已签到");
            //星期四
            rlThursday.setBackgroundResource(R.drawable.bg_bouns_selected);
            thursdayCoin.setTextColor(Color.WHITE);
            textThursday.setTextColor(Color.WHITE);
            thursdayCoin.setText("已签到");
            //星期五
            rlFriday.setBackgroundResource(R.drawable.bg_bouns_selected);
            fridayCoin.setTextColor(Color.WHITE);
            textFriday.setTextColor(Color.WHITE);
            fridayCoin.setText("已签到");
        } else if (day == 6) {
            //星期一
            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            mondayCoin.setText("已签到");
            //星期二
            rlTuesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            tuesdayCoin.setTextColor(Color.WHITE);
            textTuesday.setTextColor(Color.WHITE);
            tuesdayCoin.setText("已签到");
            //星期三
            rlWednesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            wednesdayCoin.setTextColor(Color.WHITE);
            textWednesday.setTextColor(Color.WHITE);
            wednesdayCoin.setText("已签到");
            //星期四
            rlThursday.setBackgroundResource(R.drawable.bg_bouns_selected);
            thursdayCoin.setTextColor(Color.WHITE);
            textThursday.setTextColor(Color.WHITE);
            thursdayCoin.setText("已签到");
            //星期五
            rlFriday.setBackgroundResource(R.drawable.bg_bouns_selected);
            fridayCoin.setTextColor(Color.WHITE);
            textFriday.setTextColor(Color.WHITE);
            fridayCoin.setText("已签到");
            //星期六
            rlSaturday.setBackgroundResource(R.drawable.bg_bouns_selected);
            saturdayCoin.setTextColor(Color.WHITE);
            textSaturday.setTextColor(Color.WHITE);
            saturdayCoin.setText("已签到");
        } else {
            // Any day outside 0 to 6, including 7 or a negative value, only turns all fourteen
            // labels white; backgrounds and reward text stay as the loop above set them.
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            tuesdayCoin.setTextColor(Color.WHITE);
            textTuesday.setTextColor(Color.WHITE);
            wednesdayCoin.setTextColor(Color.WHITE);
            textWednesday.setTextColor(Color.WHITE);
            thursdayCoin.setTextColor(Color.WHITE);
            textThursday.setTextColor(Color.WHITE);
            fridayCoin.setTextColor(Color.WHITE);
            textFriday.setTextColor(Color.WHITE);
            saturdayCoin.setTextColor(Color.WHITE);
            textSaturday.setTextColor(Color.WHITE);
            sundayCoin.setTextColor(Color.WHITE);
            textSunday.setTextColor(Color.WHITE);
        }


    }

    /**
     * A View can have only one parent, and addView throws IllegalStateException for a view that
     * already has one. Removing it from any current parent first lets show run again without that
     * error. The background then fades to full opacity over 300 ms.
     */
    public void show() {
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mContentView);
        }
        if (mParentView != null) {
            mParentView.addView(mContentView);
        }
        mBg.animate().alpha(1).setDuration(300).start();
    }

    /**
     * Detaches only when the view sits in the holder's own parent; if it is elsewhere or already
     * detached nothing happens, so a second call has no effect.
     */
    private void dismiss() {
        ViewParent parent = mContentView.getParent();
        if (parent != null) {
            if (parent == mParentView) {
                mParentView.removeView(mContentView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // canClick comes from the base holder; when it returns false the tap is dropped before any
        // id is checked.
        if (!canClick()) {
            return;
        }
        int i = v.getId();
        // Close and result both detach the view and then finish the host, which requires mContext
        // to be a SignActivity or the cast throws ClassCastException.
        if (i == R.id.iv_close) {
            dismiss();
            ((SignActivity) mContext).finish();
        } else if (i == R.id.btn_sign) {
            // An unset or empty list is refused up front because a successful claim reads
            // mList.get(mDay); without rewards the panel reports failure and closes instead.
            if (mList != null && !mList.isEmpty()) {
                getBonus();
            } else {
                ToastUtil.show("签到失败，请稍候重试！");
                dismiss();
                ((SignActivity) mContext).finish();
            }
        } else if (i == R.id.result) {
            dismiss();
            ((SignActivity) mContext).finish();
        }
    }

    /**
     * 领取签到奖励
     */
    private void getBonus() {
        // Disabled before the request so repeated taps cannot send a second claim while one is
        // pending; only a non-zero response code turns it back on.
        mBtnSign.setClickable(false);
        MainHttpUtil.getBonus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 runs the success screen. Any other code shows the server message and
                // leaves the sign panel in place, its button enabled again for another try.
                if (code == 0) {
                    playSuccessAnim();
                } else {
                    mBtnSign.setClickable(true);
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 签到成功
     */
    private void playSuccessAnim() {
        // Hiding the dialog and the sign panel leaves the result view shown below as the only
        // content on screen.
        mDialog.setVisibility(View.GONE);
        rl_sign.setVisibility(View.GONE);
        // The background depends on signed days: 1 uses the first image, 2 or 3 the second, 4 or 5
        // the third, 6 the fourth and 7 the fifth; 0 or any other value keeps the current
        // background.
        switch (mDay) {
            case 1:
                mFlCenter.setBackgroundResource(R.mipmap.bg_diamond1);
                break;
            case 2:
            case 3:
                mFlCenter.setBackgroundResource(R.mipmap.bg_diamond2);
                break;
            case 4:
            case 5:
                mFlCenter.setBackgroundResource(R.mipmap.bg_diamond3);
                break;
            case 6:
                mFlCenter.setBackgroundResource(R.mipmap.bg_diamond4);
                break;
            case 7:
                mFlCenter.setBackgroundResource(R.mipmap.bg_diamond5);
                break;
        }
        mResult.setVisibility(View.VISIBLE);
        // Reads the entry at mDay, the first day not marked as signed in setData; e.g. mDay 4
        // shows the coin of index 4, the Friday cell.
        mCoin.setText("签到成功 钻石+" + mList.get(mDay).getCoin());
    }

    /**
     * 显示获得钻石数的动画
     */
    private void showCoin() {
        mCoin.setVisibility(View.VISIBLE);
        // Uses the same mDay entry as the success text, so the list must hold an index equal to
        // the signed-day count.
        mCoin.setText("+" + mList.get(mDay).getCoin());
        // Keyframes make the label pop past full size before settling: over 500 ms it scales from
        // half size up to 1.5 times and back to 1.0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f, 1.5f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float scale = (float) animator.getAnimatedValue();
                mCoin.setScaleX(scale);
                mCoin.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCoin != null) {
                    mCoin.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500);
                }
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    private void playHideAnim() {
        // Over 500 ms the coin label shrinks from full size to 0.2 while the background alpha
        // follows 1 minus the animated fraction; at fraction 0.5 the label is at 0.6 and the
        // background at 0.5.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.2f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                mBg.setAlpha(1.0f - animation.getAnimatedFraction());
                mCoin.setScaleX(scale);
                mCoin.setScaleY(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaching only after the animation ends lets the fade and the shrink play out on
                // screen first.
                dismiss();
            }
        });
        valueAnimator.start();
    }
    /**
     * Returns true for any string that is neither all digits nor digits, a dot and digits ending
     * in a non-zero digit: "5" and "0.25" give false, while "2.50", "5." and "-1" give true. A
     * null argument throws NullPointerException from matches.
     */
    public boolean isDecimalLessThanOrEqualToZero(String numberStr) {
        // 不是整数、也不是以非零数字结尾的小数时返回true
        return !numberStr.matches("^(\\d+\\.\\d*[1-9]|\\d+)$");
    }

}
