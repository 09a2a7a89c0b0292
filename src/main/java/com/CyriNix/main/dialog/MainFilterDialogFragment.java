/*
 * Shows a bottom-sheet filter form for the home list and reports the chosen filter through
 * ActionListener. onActivityCreated reads the current sex, chat type and height and weight ranges
 * from the arguments, checks the matching radio buttons and fills the three tag groups once a tag
 * request returns. The two range sliders keep the min and max fields in step with their labels. On
 * confirm, the checked buttons and selected tags are turned into values, any range end left at its
 * default is sent as 0, and the dialog closes.
 */
package com.CyriNix.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.CyriNix.common.bean.ImpressBean;
import com.CyriNix.common.dialog.AbsDialogFragment;
import com.CyriNix.common.http.HttpCallback;
import com.CyriNix.common.utils.DpUtil;
import com.CyriNix.main.R;
import com.CyriNix.main.http.MainHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 首页筛选弹窗
 */

public class MainFilterDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private TextView height_left;
    private TextView height_right;
    /**
     * Current height range in cm; an argument value of 0 means unset and is replaced by 100 or 200
     * below, and every slider move rewrites both ends.
     */
    private int maxheight;
    private int minheight;
    private TextView weight_left;
    private TextView weight_right;
    /**
     * Current weight range in kg, handled the same way as height, with defaults of 40 and 200.
     */
    private int maxweight;
    private int minweight;
    private RadioButton mBtnSexAll;
    private RadioButton mBtnSexMale;
    private RadioButton mBtnSexFamale;
    private RadioButton mBtnTypeAll;
    private RadioButton mBtnTypeVideo;
    private RadioButton mBtnTypeVoice;
    /**
     * Sex code: 0 all, 1 male, 2 the third button; chat type uses 0 all, 1 video, 2 voice. Both
     * come from the arguments and are the fallback in confirmClick when a group has no checked
     * button.
     */
    private byte mSex;
    private byte mChatType;
    private ActionListener mActionListener;
    private TagFlowLayout label_tagflow;
    private TagFlowLayout purpose_tagflow;
    private TagFlowLayout feelings_tagflow;
    private RangeSeekBar height_range;
    private RangeSeekBar weight_range;
    /**
     * Tag lists for the three flow layouts, filled by the tag request; a tag's position in its
     * layout is its index here, which lets confirmClick look up the tag's id.
     */
    private List<ImpressBean> info1;
    private List<ImpressBean> info2;
    private List<ImpressBean> info3;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main_filter;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full screen width, 600dp tall, anchored to the bottom and entering with the
        // bottom-to-top animation.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(600);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        height_left = (TextView) findViewById(R.id.height_left);
        height_right = (TextView) findViewById(R.id.height_right);
        weight_left = (TextView) findViewById(R.id.weight_left);
        weight_right = (TextView) findViewById(R.id.weight_right);
        mBtnSexAll = (RadioButton) findViewById(R.id.btn_sex_all);
        mBtnSexMale = (RadioButton) findViewById(R.id.btn_sex_male);
        mBtnSexFamale = (RadioButton) findViewById(R.id.btn_sex_famale);
        mBtnTypeAll = (RadioButton) findViewById(R.id.btn_type_all);
        mBtnTypeVideo = (RadioButton) findViewById(R.id.btn_type_video);
        mBtnTypeVoice = (RadioButton) findViewById(R.id.btn_type_voice);
        label_tagflow = (TagFlowLayout) findViewById(R.id.label_tagflow);
        purpose_tagflow = (TagFlowLayout) findViewById(R.id.purpose_tagflow);
        feelings_tagflow = (TagFlowLayout) findViewById(R.id.feelings_tagflow);
        height_range = (RangeSeekBar) findViewById(R.id.height_range);
        weight_range = (RangeSeekBar) findViewById(R.id.weight_range);
        // Without arguments the method stops here, so none of the click, tag or slider setup below
        // runs.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mSex = bundle.getByte("mainHomeSex");
        mChatType = bundle.getByte("chatType");
        mChatType = bundle.getByte("chatType");
        minheight = bundle.getInt("minHeight");
        maxheight = bundle.getInt("maxHeight");
        minweight = bundle.getInt("minWeight");
        maxweight = bundle.getInt("maxWeight");
        // Only codes 0, 1 and 2 check a button; any other code checks none here.
        if (mSex == 0) {
            mBtnSexAll.setChecked(true);
        } else if (mSex == 1) {
            mBtnSexMale.setChecked(true);
        } else if (mSex == 2) {
            mBtnSexFamale.setChecked(true);
        }
        if (mChatType == 0) {
            mBtnTypeAll.setChecked(true);
        } else if (mChatType == 1) {
            mBtnTypeVideo.setChecked(true);
        } else if (mChatType == 2) {
            mBtnTypeVoice.setChecked(true);
        }
        // 0 stands for no bound, so a slider then starts at the full default span of 100–200 cm or
        // 40–200 kg. confirmClick maps these same defaults back to 0.
        if (minheight == 0) {
            minheight = 100;
        }
        if (maxheight == 0) {
            maxheight = 200;
        }
        if (minweight == 0) {
            minweight = 40;
        }
        if (maxweight == 0) {
            maxweight = 200;
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        // The tag request is asynchronous, so until it succeeds the three lists are null and the
        // tag layouts have no adapter. The response's first string holds one JSON object with the
        // arrays under info1, info2 and info3.
        MainHttpUtil.getBiaoqian(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                JSONObject param = JSON.parseObject(info[0]);
                info1 = JSON.parseArray(param.getString("info1"),ImpressBean.class);
                info2 = JSON.parseArray(param.getString("info2"),ImpressBean.class);
                info3 = JSON.parseArray(param.getString("info3"),ImpressBean.class);
                getFigureTag();
                getPurposeTag();
                getfeelingsTag();
            }
        });
        //设置text
        height_left.setText(MessageFormat.format("{0}cm", minheight));
        height_right.setText(MessageFormat.format("{0}cm", maxheight));
        // Both thumbs are placed before the listener is attached, so this initial position does
        // not pass through it.
        height_range.setProgress(minheight,maxheight);
        height_range.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The library reports floats and the cast drops the fraction, so 170.8 becomes 170
                // cm.
                maxheight = (int) max;
                minheight = (int) min;
                height_left.setText(MessageFormat.format("{0}cm", minheight));
                height_right.setText(MessageFormat.format("{0}cm", maxheight));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        //设置text
        weight_left.setText(MessageFormat.format("{0}kg", minweight));
        weight_right.setText(MessageFormat.format("{0}kg", maxweight));
        weight_range.setProgress(minweight,maxweight);
        weight_range.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Same truncation as for height, here in kg.
                maxweight = (int) max;
                minweight = (int) min;
                weight_left.setText(MessageFormat.format("{0}kg", minweight));
                weight_right.setText(MessageFormat.format("{0}kg", maxweight));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    /**
     * Binds info1 to the first tag layout and allows one selection at most; each tag is a
     * layout_tv TextView showing the bean's name. It is called only from the tag request's success
     * path, after info1 is set.
     */
    public void getFigureTag() {
        label_tagflow.setMaxSelectCount(1);
        label_tagflow.setAdapter(new TagAdapter<ImpressBean>(info1) {
            @Override
            public View getView(FlowLayout parent, int position, ImpressBean s) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_tv, parent, false);
                textView.setText(s.getName());
                return textView;
            }
        });
    }

    /**
     * Same as getFigureTag, for the second layout and info2.
     */
    public void getPurposeTag() {
        purpose_tagflow.setMaxSelectCount(1);
        purpose_tagflow.setAdapter(new TagAdapter<ImpressBean>(info2) {
            @Override
            public View getView(FlowLayout parent, int position, ImpressBean s) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_tv, parent, false);
                textView.setText(s.getName());
                return textView;
            }
        });
    }

    /**
     * Same as getFigureTag, for the third layout and info3.
     */
    public void getfeelingsTag() {
        feelings_tagflow.setMaxSelectCount(1);
        feelings_tagflow.setAdapter(new TagAdapter<ImpressBean>(info3) {
            @Override
            public View getView(FlowLayout parent, int position, ImpressBean s) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_tv, parent, false);
                textView.setText(s.getName());
                return textView;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_close) {
            dismiss();
        } else if (i == R.id.btn_confirm) {
            confirmClick();
        }
    }

    /**
     * 确定按钮点击
     */
    private void confirmClick() {
        // Starting from the argument values means a group with no checked button keeps its
        // incoming code.
        byte sex = mSex;
        byte chatType = mChatType;
        if (mBtnSexAll.isChecked()) {
            sex = 0;
        } else if (mBtnSexMale.isChecked()) {
            sex = 1;
        } else if (mBtnSexFamale.isChecked()) {
            sex = 2;
        }
        if (mBtnTypeAll.isChecked()) {
            chatType = 0;
        } else if (mBtnTypeVideo.isChecked()) {
            chatType = 1;
        } else if (mBtnTypeVoice.isChecked()) {
            chatType = 2;
        }
        // getSelectedList returns tag positions; each one indexes info1 and its id is appended.
        // With one selection allowed the result is a single id, or an empty string when nothing is
        // chosen.
        Set<Integer> labels = label_tagflow.getSelectedList();
        Iterator<Integer> iterator = labels.iterator();
        StringBuffer sb = new StringBuffer();
        while (iterator.hasNext()) {
            sb.append(info1.get(iterator.next()).getId());
        }
        String label = sb.toString();
        labels = purpose_tagflow.getSelectedList();
        iterator = labels.iterator();
        sb = new StringBuffer();
        while (iterator.hasNext()) {
            sb.append(info2.get(iterator.next()).getId());
        }
        String purpose = sb.toString();
        labels = feelings_tagflow.getSelectedList();
        iterator = labels.iterator();
        sb = new StringBuffer();
        while (iterator.hasNext()) {
            sb.append(info3.get(iterator.next()).getId());
        }
        String feelings = sb.toString();
        if (mActionListener != null) {
            // Range ends at their defaults go out as 0, meaning no bound: a height span of 100–180
            // is sent as 0 and 180, and 150–200 as 150 and 0.
            mActionListener.onFilter(sex, chatType, label, purpose, feelings,
                    minheight==100?0:minheight, maxheight==200?0:maxheight, minweight==40?0:minweight, maxweight==200?0:maxweight);
        }
        // The dialog closes after notifying, whether or not a listener was set.
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Drops the listener reference before the fragment is torn down.
        mActionListener = null;
        super.onDestroy();
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Receives the confirmed filter. label, purpose and feelings are tag id strings that are empty
     * when nothing is selected, and range values of 0 mean no bound.
     */
    public interface ActionListener {
        /**
         * 筛选按钮点击事件
         */
        void onFilter(byte sex, byte chatType, String label, String purpose, String feelings, int minheight, int maxheight, int minweight, int maxweight);
    }
}
