// Stand-in for the addapp pickers' cn.addapp.pickers.picker.AddressPicker (not served by any
// registry here): a dialog with linked province / city / county columns over the data the caller
// passes (choosing a province refills the cities, a city refills the counties); "确定" reports the
// chosen three to the OnLinkageListener. Columns are wheels (NumberPicker; looping if setCanLoop)
// in wheel mode, else single-choice lists. The province column can be hidden.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

public class AddressPicker {
    private final Activity mActivity;
    private final ArrayList<Province> mProvinces;
    private boolean mCanLoop;
    private boolean mHideProvince;
    private boolean mWheelModeEnable = true;
    private OnLinkageListener mOnLinkageListener;
    private int mProvinceIndex;
    private int mCityIndex;
    private int mCountyIndex;
    private Column mProvinceColumn;
    private Column mCityColumn;
    private Column mCountyColumn;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        mActivity = activity;
        mProvinces = provinces;
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setHideProvince(boolean hideProvince) {
        mHideProvince = hideProvince;
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
        mWheelModeEnable = wheelModeEnable;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        mOnLinkageListener = listener;
    }

    public void show() {
        LinearLayout columns = new LinearLayout(mActivity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220,
                mActivity.getResources().getDisplayMetrics());
        mProvinceColumn = new Column(0);
        mCityColumn = new Column(1);
        mCountyColumn = new Column(2);
        if (!mHideProvince) {
            columns.addView(mProvinceColumn.view, new LinearLayout.LayoutParams(0, height, 1f));
        }
        columns.addView(mCityColumn.view, new LinearLayout.LayoutParams(0, height, 1f));
        columns.addView(mCountyColumn.view, new LinearLayout.LayoutParams(0, height, 1f));
        mProvinceIndex = Math.min(mProvinceIndex, Math.max(0, mProvinces.size() - 1));
        fillProvinces();
        new AlertDialog.Builder(mActivity)
                .setView(columns)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnLinkageListener != null && !mProvinces.isEmpty()) {
                            mOnLinkageListener.onAddressPicked(selectedProvince(), selectedCity(), selectedCounty());
                        }
                    }
                })
                .show();
    }

    private Province selectedProvince() {
        return mProvinces.isEmpty() ? null : mProvinces.get(mProvinceIndex);
    }

    private List<City> cities() {
        Province province = selectedProvince();
        return province == null || province.getCities() == null ? Collections.<City>emptyList() : province.getCities();
    }

    private City selectedCity() {
        List<City> cities = cities();
        return cities.isEmpty() ? null : cities.get(mCityIndex);
    }

    private List<County> counties() {
        City city = selectedCity();
        return city == null || city.getCounties() == null ? Collections.<County>emptyList() : city.getCounties();
    }

    private County selectedCounty() {
        List<County> counties = counties();
        return counties.isEmpty() ? null : counties.get(mCountyIndex);
    }

    private void fillProvinces() {
        List<String> names = new ArrayList<>();
        for (Province province : mProvinces) {
            names.add(province.getAreaName());
        }
        mProvinceColumn.setItems(names, mProvinceIndex);
        fillCities();
    }

    private void fillCities() {
        List<String> names = new ArrayList<>();
        for (City city : cities()) {
            names.add(city.getAreaName());
        }
        mCityIndex = Math.min(mCityIndex, Math.max(0, names.size() - 1));
        mCityColumn.setItems(names, mCityIndex);
        fillCounties();
    }

    private void fillCounties() {
        List<String> names = new ArrayList<>();
        for (County county : counties()) {
            names.add(county.getAreaName());
        }
        mCountyIndex = Math.min(mCountyIndex, Math.max(0, names.size() - 1));
        mCountyColumn.setItems(names, mCountyIndex);
    }

    private void onSelected(int level, int index) {
        if (level == 0) {
            mProvinceIndex = index;
            mCityIndex = 0;
            mCountyIndex = 0;
            fillCities();
        } else if (level == 1) {
            mCityIndex = index;
            mCountyIndex = 0;
            fillCounties();
        } else {
            mCountyIndex = index;
        }
    }

    /** One column: a NumberPicker wheel in wheel mode, else a single-choice list. */
    private class Column {
        final int level;
        final View view;

        Column(final int level) {
            this.level = level;
            if (mWheelModeEnable) {
                NumberPicker wheel = new NumberPicker(mActivity);
                wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        onSelected(level, newVal);
                    }
                });
                view = wheel;
            } else {
                ListView list = new ListView(mActivity);
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        onSelected(level, position);
                    }
                });
                view = list;
            }
        }

        void setItems(List<String> names, int selected) {
            String[] items = new String[names.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = names.get(i) == null ? "" : names.get(i);
            }
            if (view instanceof NumberPicker) {
                NumberPicker wheel = (NumberPicker) view;
                wheel.setDisplayedValues(null);
                wheel.setMinValue(0);
                wheel.setMaxValue(Math.max(0, items.length - 1));
                wheel.setDisplayedValues(items.length == 0 ? new String[]{""} : items);
                wheel.setValue(selected);
                wheel.setWrapSelectorWheel(mCanLoop);
                wheel.setEnabled(items.length > 0);
            } else {
                ListView list = (ListView) view;
                list.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_single_choice, items));
                if (items.length > 0) {
                    list.setItemChecked(selected, true);
                }
            }
        }
    }
}
