// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.OptionPicker), not served by Maven Central: a
// one-column picker; confirm hands the picked index and item to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.popup.ConfirmPopup;

public class OptionPicker extends ConfirmPopup {

    private final List<String> mItems;
    private NumberPicker mPicker;
    private OnOptionPickListener mListener;

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        mItems = new ArrayList<>(items);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // AndroidPicker draws its own wheel view here; this stub uses a platform NumberPicker
        // instead. onSubmit reads the picker's value, so a test picks an item with setValue before
        // confirming.
        mPicker = new NumberPicker(activity);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setWrapSelectorWheel(false);
        if (!mItems.isEmpty()) {
            mPicker.setMinValue(0);
            mPicker.setMaxValue(mItems.size() - 1);
            mPicker.setDisplayedValues(mItems.toArray(new String[0]));
        }
        return mPicker;
    }

    @Override
    protected void onSubmit() {
        if (mListener != null && !mItems.isEmpty()) {
            int index = mPicker.getValue();
            mListener.onOptionPicked(index, mItems.get(index));
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
