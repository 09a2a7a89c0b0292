/*
 * Builds a task-center screen made of a weekly sign-in strip above two tabbed task pages. initView
 * binds every view, starts the asynchronous bonus request in checkSign, builds a two-page
 * ViewPager linked to a MagicIndicator tab bar, and then loads page 0. Each page's TaskViewHolder
 * is created the first time that page is selected and is reused after that, while its loadData
 * runs on every selection. Tapping the sign button calls getBonus, and on success it runs
 * checkSign again, so setData repaints the day tiles from the server's new state. Nothing restores
 * a tile's unselected look, so tiles marked by setData stay marked for the life of the activity.
 */
package com.CyriNix.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.CyriNix.common.activity.AbsActivity;
import com.CyriNix.common.adapter.ViewPagerAdapter;
import com.CyriNix.common.custom.MyFrameLayout2;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.common.utils.ScreenDimenUtil;
import com.CyriNix.common.utils.ToastUtil;
import com.CyriNix.common.utils.WordUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.bean.BonusBean;
import com.CyriNix.main.bean.BonusInfoBean;
import com.CyriNix.main.http.MainHttpUtil;
import com.CyriNix.main.views.AbsMainViewHolder;
import com.CyriNix.main.views.TaskViewHolder;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The activity is its own click listener, but only btnSign is registered with it, so onClick only
 * has to handle that id.
 */
public class TaskNewActivity extends AbsActivity implements View.OnClickListener  {

    private AppBarLayout appBarLayout;
    private LinearLayout appBarChildView;
    private ImageView top;
    private ImageView btnSign;
    private ImageView btnSignOver;
    /**
     * Seven tile/label pairs from Monday to Sunday, paired with the coin labels below; setData
     * treats them as positions 0 to 6, both when writing coin amounts and when marking signed
     * days.
     */
    private MyFrameLayout2 rlMonday;
    private TextView textMonday;
    private MyFrameLayout2 rlTuesday;
    private TextView textTuesday;
    private MyFrameLayout2 rlWednesday;
    private TextView textWednesday;
    private MyFrameLayout2 rlThursday;
    private TextView textThursday;
    private MyFrameLayout2 rlFriday;
    private TextView textFriday;
    private MyFrameLayout2 rlSaturday;
    private TextView textSaturday;
    private MyFrameLayout2 rlSunday;
    private TextView textSunday;
    private MagicIndicator taskIndicator;
    private ViewPager taskViewPager;
    /**
     * One empty full-size FrameLayout per tab, handed to ViewPagerAdapter; each TaskViewHolder is
     * later attached into the container at the same index.
     */
    private List<FrameLayout> mViewList;
    /**
     * Holder cache with the same length as the titles array; a slot stays null until loadPageData
     * first shows that page.
     */
    private AbsMainViewHolder[] mViewHolders;
    /**
     * Read once in initView and used by loadPageData as the minimum height of appBarChildView
     * while page 0 is showing.
     */
    private int mStatusBarHeight;
    private TextView signDays;
    private TextView mondayCoin;
    private TextView tuesdayCoin;
    private TextView wednesdayCoin;
    private TextView thursdayCoin;
    private TextView fridayCoin;
    private TextView saturdayCoin;
    private TextView sundayCoin;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_new;
    }

    @Override
    protected void main() {
        initView();
    }

    private void initView() {
        setTitle("任务中心");
        top = (ImageView) findViewById(R.id.top);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarChildView = (LinearLayout) findViewById(R.id.app_bar_child_view);
        signDays = (TextView) findViewById(R.id.sign_days);
        btnSign = (ImageView) findViewById(R.id.btn_sign);
        btnSignOver = (ImageView) findViewById(R.id.btn_sign_over);
        rlMonday = (MyFrameLayout2) findViewById(R.id.rl_monday);
        textMonday = (TextView) findViewById(R.id.text_monday);
        mondayCoin = (TextView) findViewById(R.id.monday_coin);
        rlTuesday = (MyFrameLayout2) findViewById(R.id.rl_tuesday);
        textTuesday = (TextView) findViewById(R.id.text_tuesday);
        tuesdayCoin = (TextView) findViewById(R.id.tuesday_coin);
        rlWednesday = (MyFrameLayout2) findViewById(R.id.rl_wednesday);
        textWednesday = (TextView) findViewById(R.id.text_wednesday);
        wednesdayCoin = (TextView) findViewById(R.id.wednesday_coin);
        rlThursday = (MyFrameLayout2) findViewById(R.id.rl_thursday);
        textThursday = (TextView) findViewById(R.id.text_thursday);
        thursdayCoin = (TextView) findViewById(R.id.thursday_coin);
        rlFriday = (MyFrameLayout2) findViewById(R.id.rl_friday);
        textFriday = (TextView) findViewById(R.id.text_friday);
        fridayCoin = (TextView) findViewById(R.id.friday_coin);
        rlSaturday = (MyFrameLayout2) findViewById(R.id.rl_saturday);
        textSaturday = (TextView) findViewById(R.id.text_saturday);
        saturdayCoin = (TextView) findViewById(R.id.saturday_coin);
        rlSunday = (MyFrameLayout2) findViewById(R.id.rl_sunday);
        textSunday = (TextView) findViewById(R.id.text_sunday);
        sundayCoin = (TextView) findViewById(R.id.sunday_coin);
        taskIndicator = (MagicIndicator) findViewById(R.id.task_indicator);
        taskViewPager = (ViewPager) findViewById(R.id.task_viewPager);
        btnSign.setOnClickListener(this);
        // This must be read before loadPageData(0) at the end of initView, which uses it on the
        // first page.
        mStatusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // Runs after every findViewById above because the response callback writes into signDays,
        // the coin labels, the tiles and both sign buttons.
        checkSign();


        // The length of this array sets the page count, the holder array size, the offscreen limit
        // and the number of indicator titles.
        String[] titles = new String[]{"新手任务", "每日任务"};
        mViewList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        // With two titles the limit is 1, so the ViewPager keeps both pages alive and a holder's
        // views survive swiping away from its page.
        taskViewPager.setOffscreenPageLimit(titles.length - 1);
        taskViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        // Only onPageSelected does any work. The ViewPager does not fire it for the page shown at
        // start, which is why initView calls loadPageData(0) itself.
        taskViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Created after the listener is added. loadPageData returns early while this array is
        // null, so an early selection event cannot fail on it.
        mViewHolders = new AbsMainViewHolder[titles.length];
        CommonNavigator commonNavigator = getCommonNavigator(titles);
        taskIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, which spaces the two tab titles apart.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no colour set draws nothing visible, so overriding only its
        // intrinsic width turns it into a 70dp transparent spacer.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DpUtil.dp2px(70);
            }
        });
        // Binding lets the indicator follow the pager's scroll offsets and page selection.
        ViewPagerHelper.bind(taskIndicator, taskViewPager);
        // The first page is loaded by hand because onPageSelected is not delivered for the initial
        // item.
        loadPageData(0);
    }

    /**
     * Lazily creates the holder for a page, then reloads its data. Position must be inside the
     * titles range, because the array is indexed before the size check further down.
     */
    private void loadPageData(int position) {
        if (appBarChildView != null) {
            // Page 0 gives the app bar child a minimum height equal to the status bar height, and
            // page 1 gives it none.
            appBarChildView.setMinimumHeight(position == 0 ? mStatusBarHeight : 0);
        }
        if (mViewHolders == null) {
            return;
        }
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList != null && position < mViewList.size()) {
                FrameLayout fl = mViewList.get(position);
                if (fl == null) {
                    return;
                }
                // Page 0 gets a TaskViewHolder of type 1 and page 1 gets type 2. Any other
                // position leaves vh null and the method returns without caching anything.
                if (position == 0) {
                    vh = new TaskViewHolder(mContext, fl, 1);
                } else if (position == 1) {
                    vh = new TaskViewHolder(mContext, fl, 2);
                }
                if (vh == null) {
                    return;
                }
                // Caching the holder here means addToParent and subscribeActivityLifeCycle run
                // only once per page, even though loadData runs on every visit.
                mViewHolders[position] = vh;
                vh.addToParent();
                vh.subscribeActivityLifeCycle();
            }
        }
        if (vh != null) {
            // Runs for both a new holder and a cached one, so returning to a tab always reloads
            // its data.
            vh.loadData();
        }
    }

    /**
     * Builds the tab bar adapter: one colour-transition title per entry in titles, plus a single
     * line indicator shared by all tabs.
     */
    private CommonNavigator getCommonNavigator(final String[] titles) {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.font_999));
                titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.font_333));
                titleView.setText(titles[index]);
                titleView.setTextSize(16);
                titleView.getPaint().setFakeBoldText(true);
                // A tap only changes the pager's current item. If the item actually changes, the
                // pager's onPageSelected then calls loadPageData, so the title click never loads
                // data itself.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (taskViewPager != null) {
                            taskViewPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 40dp width set below instead of
                // stretching it to the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DpUtil.dp2px(40));
                indicator.setLineHeight(DpUtil.dp2px(3));
                indicator.setYOffset(DpUtil.dp2px(5));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.color_ff686f));
                return indicator;
            }
        });
        return commonNavigator;
    }

    /**
     * Fetches sign-in state, repaints the strip through setData and then picks which sign button
     * to show. It runs at start and again after each successful getBonus.
     */
    private void checkSign() {
        MainHttpUtil.requestBonus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any code other than 0 is ignored silently, and the strip and buttons keep their
                // current state.
                if (code == 0) {
                    // Arrays.toString joins the info elements into one bracketed JSON array
                    // string. For example, a single element {"count_day":"2"} becomes
                    // [{"count_day":"2"}]. Only the first parsed object is used after this.
                    List<BonusInfoBean> bonusInfoBeans = JSON.parseArray(Arrays.toString(info), BonusInfoBean.class);
                    if (bonusInfoBeans == null || bonusInfoBeans.size() <= 0) {
                        ToastUtil.show("签到数据错误");
                        return;
                    }
                    List<BonusBean> beans = bonusInfoBeans.get(0).getBonus_list();
                    // With an empty bonus list the method returns before the day counts are
                    // parsed, so neither the strip nor the buttons change.
                    if (beans.size() <= 0) {
                        return;
                    }
                    // The three counters arrive as strings. A non-numeric value makes
                    // Integer.parseInt throw NumberFormatException inside this callback.
                    int countDay = Integer.parseInt(bonusInfoBeans.get(0).getCount_day());
                    int bonusDay = Integer.parseInt(bonusInfoBeans.get(0).getBonus_day());
                    int bonusSwitch = Integer.parseInt(bonusInfoBeans.get(0).getBonus_switch());

                    // The strip is painted before the switch check, so it updates even when
                    // bonus_switch is 0 and no button is shown.
                    setData(beans, countDay, bonusDay);
                    // With bonus_switch 0 neither button is made visible. Otherwise bonus_day 0
                    // shows btnSignOver in place of btnSign and any other value shows btnSign.
                    if (bonusSwitch == 0) {
                        return;
                    }
                    if (bonusDay == 0) {
                        btnSignOver.setVisibility(View.VISIBLE);
                        btnSign.setVisibility(View.GONE);
                    } else {
                        btnSign.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_sign is wired to this listener in initView, so every other view id falls
        // through with no action.
        if (v.getId() == R.id.btn_sign) {
            getBonus();
        }
    }

    /**
     * Claims today's bonus. On code 0 it does not touch the UI itself but calls checkSign again,
     * so the counts and buttons come from the server's updated state. On any other code it shows
     * the server message as a toast.
     */
    private void getBonus() {
        MainHttpUtil.getBonus(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    checkSign();

                } else {
                    ToastUtil.show(msg);
                }

            }
        });
    }

    /**
     * Fills the strip in two passes. First, signDays gets bonus_sign_1, then countDay in a #ffdd00
     * font tag, then bonus_day, rendered through Html.fromHtml. Second, the first seven bonus
     * entries set the coin labels. Entries past index 6 are ignored, and with fewer than seven
     * entries the remaining labels keep their old text.
     */
    public void setData(List<BonusBean> beans, int countDay, int bonusDay) {
        String signString = WordUtil.getString(R.string.bonus_sign_1) + "<font color='#ffdd00'>" + countDay + "</font>" + WordUtil.getString(R.string.bonus_day);
        signDays.setText(Html.fromHtml(signString));
        for (int i = 0; i < beans.size(); i++) {
            BonusBean bean = beans.get(i);
            String coin = bean.getCoin();

            if (i == 0) {
                mondayCoin.setText("钻石×" + coin);
            } else if (i == 1) {
                tuesdayCoin.setText("钻石×" + coin);
            } else if (i == 2) {
                wednesdayCoin.setText("钻石×" + coin);
            } else if (i == 3) {
                thursdayCoin.setText("钻石×" + coin);
            } else if (i == 4) {
                fridayCoin.setText("钻石×" + coin);
            } else if (i == 5) {
                saturdayCoin.setText("钻石×" + coin);
            } else if (i == 6) {
                sundayCoin.setText("钻石×" + coin);
            }
        }
        // Marks the first countDay tiles as signed: the selected background, white text, and "已签到"
        // in place of the coin amount. For example, countDay 3 marks Monday to Wednesday, while
        // Thursday to Sunday keep their coin text from the loop above. A countDay of 0 marks
        // nothing.
        if (countDay == 0) {

        } else if (countDay == 1) {
            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            mondayCoin.setText("已签到");
        } else if (countDay == 2) {
            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setTextColor(Color.WHITE);
            textMonday.setTextColor(Color.WHITE);
            mondayCoin.setText("已签到");

            rlTuesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            tuesdayCoin.setTextColor(Color.WHITE);
            textTuesday.setTextColor(Color.WHITE);
            tuesdayCoin.setText("已签到");
        } else if (countDay == 3) {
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

        } else if (countDay == 4) {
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
        } else if (countDay == 5) {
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

            rlFriday.setBackgroundResource(R.drawable.bg_bouns_selected);
            fridayCoin.setTextColor(Color.WHITE);
            textFriday.setTextColor(Color.WHITE);
            fridayCoin.setText("已签到");
        } else if (countDay == 6) {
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

            rlFriday.setBackgroundResource(R.drawable.bg_bouns_selected);
            fridayCoin.setTextColor(Color.WHITE);
            textFriday.setTextColor(Color.WHITE);
            fridayCoin.setText("已签到");

            rlSaturday.setBackgroundResource(R.drawable.bg_bouns_selected);
            saturdayCoin.setTextColor(Color.WHITE);
            textSaturday.setTextColor(Color.WHITE);
            saturdayCoin.setText("已签到");

        } else {
            // Every countDay outside 0 to 6, meaning 7 or more or a negative value, lands here and
            // marks all seven tiles, including Sunday, which no other branch touches.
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

            rlMonday.setBackgroundResource(R.drawable.bg_bouns_selected);
            rlTuesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            rlWednesday.setBackgroundResource(R.drawable.bg_bouns_selected);
            rlThursday.setBackgroundResource(R.drawable.bg_bouns_selected);
            rlFriday.setBackgroundResource(R.drawable.bg_bouns_selected);
            rlSaturday.setBackgroundResource(R.drawable.bg_bouns_selected);
            rlSunday.setBackgroundResource(R.drawable.bg_bouns_selected);
            mondayCoin.setText("已签到");
            tuesdayCoin.setText("已签到");
            wednesdayCoin.setText("已签到");
            thursdayCoin.setText("已签到");
            fridayCoin.setText("已签到");
            saturdayCoin.setText("已签到");
            sundayCoin.setText("已签到");
        }

    }
}
