// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.AddressPicker), not served by Maven Central: a
// province / city / district picker over the given tree; confirm hands the three picks to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.popup.ConfirmPopup;

public class AddressPicker extends ConfirmPopup {

    private final List<Province> mProvinces;
    private int mProvinceIndex;
    private int mCityIndex;
    private int mCountyIndex;
    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;
    private NumberPicker mCountyPicker;
    private OnAddressPickListener mListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        mProvinces = provinces;
    }

    /**
     * preselects the places with these names; a name not found leaves the first one
     */
    public void setSelectedItem(String province, String city, String county) {
        mProvinceIndex = Math.max(0, indexOf(mProvinces, province));
        mCityIndex = Math.max(0, indexOf(cities(), city));
        mCountyIndex = Math.max(0, indexOf(counties(), county));
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        mListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        mProvincePicker = addColumn(layout);
        mCityPicker = addColumn(layout);
        mCountyPicker = addColumn(layout);
        fill(mProvincePicker, mProvinces, mProvinceIndex);
        fill(mCityPicker, cities(), mCityIndex);
        fill(mCountyPicker, counties(), mCountyIndex);
        // Unlike AndroidPicker, whose columns are its own wheel views, these are platform
        // NumberPickers. Their listeners run only for a change made through the picker, because
        // NumberPicker.setValue calls no listener. A value set in code therefore leaves the
        // indexes and the lower columns as they were.
        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mProvinceIndex = newVal;
                mCityIndex = 0;
                mCountyIndex = 0;
                fill(mCityPicker, cities(), 0);
                fill(mCountyPicker, counties(), 0);
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mCityIndex = newVal;
                mCountyIndex = 0;
                fill(mCountyPicker, counties(), 0);
            }
        });
        mCountyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mCountyIndex = newVal;
            }
        });
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (mListener == null || mProvinces.isEmpty()) {
            return;
        }
        // a province without cities (or a city without districts) gives an empty-named one
        City city = new City();
        city.setAreaName("");
        County county = new County();
        county.setAreaName("");
        List<City> cities = cities();
        List<County> counties = counties();
        mListener.onAddressPicked(mProvinces.get(mProvinceIndex),
                cities.isEmpty() ? city : cities.get(mCityIndex),
                counties.isEmpty() ? county : counties.get(mCountyIndex));
    }

    private List<City> cities() {
        if (mProvinceIndex >= mProvinces.size() || mProvinces.get(mProvinceIndex).getCities() == null) {
            return new ArrayList<>();
        }
        return mProvinces.get(mProvinceIndex).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        if (mCityIndex >= cities.size() || cities.get(mCityIndex).getCounties() == null) {
            return new ArrayList<>();
        }
        return cities.get(mCityIndex).getCounties();
    }

    private NumberPicker addColumn(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void fill(NumberPicker picker, List<? extends Area> areas, int selected) {
        String[] names = new String[Math.max(1, areas.size())];
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getAreaName();
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName() != null && areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
