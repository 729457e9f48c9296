/*
 * Replacement for AndroidPicker's AddressPicker (cn.addapp.pickers, not served here): a working
 * province/city/county picker over an address tree (Province -> getCities() -> getCounties()) in the
 * dialog of WheelPicker. The wheels' values are the row indices; changing the province refills the
 * cities and counties, changing the city refills the counties. OK calls
 * onAddressPicked(province, city, county) — county null when the county column is hidden — on the
 * listener set with setOnLinkageListener.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.ItemBean;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

public class AddressPicker extends WheelPicker {

    private final List<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private int provinceIndex, cityIndex, countyIndex;
    private OnLinkageListener onLinkageListener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<>() : provinces;
    }

    /** Shows only the city and county columns (the first/selected province is used). */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /** Shows only the province and city columns; the answer's county is then null. */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /**
     * Preselects by name. A name matches an area whose name equals it, or starts with it or it with
     * the area's name (so "北京" finds "北京市"); names not found select the first row.
     */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = Math.max(0, indexOf(provinces, province));
        cityIndex = Math.max(0, indexOf(cities(provinceIndex), city));
        countyIndex = Math.max(0, indexOf(counties(provinceIndex, cityIndex), county));
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.onLinkageListener = listener;
    }

    @Override
    protected View makeCenterView() {
        if (hideCounty) {
            hideProvince = false;
        }
        provinceWheel = newWheel();
        cityWheel = newWheel();
        countyWheel = newWheel();
        setWheelRange(provinceWheel, 0, names(provinces), provinceIndex);
        fillCities();
        fillCounties();

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                fillCities();
                fillCounties();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                countyIndex = 0;
                fillCounties();
            }
        });
        countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyIndex = newVal;
            }
        });

        if (hideProvince) {
            provinceWheel.setVisibility(View.GONE);
        }
        if (hideCounty) {
            countyWheel.setVisibility(View.GONE);
        }
        LinearLayout row = newRow();
        addWheel(row, provinceWheel, 0);
        addWheel(row, cityWheel, 0);
        addWheel(row, countyWheel, 0);
        return row;
    }

    @Override
    protected void onSubmit() {
        // Read the wheels as they are now (NumberPicker.setValue does not report a change).
        provinceIndex = provinceWheel.getValue();
        cityIndex = cityWheel.getValue();
        countyIndex = countyWheel.getValue();
        Province province = at(provinces, provinceIndex);
        if (province == null || onLinkageListener == null) {
            return;
        }
        City city = at(cities(provinceIndex), cityIndex);
        County county = hideCounty ? null : at(counties(provinceIndex, cityIndex), countyIndex);
        onLinkageListener.onAddressPicked(province, city, county);
    }

    private void fillCities() {
        setWheelRange(cityWheel, 0, names(cities(provinceIndex)), cityIndex);
        cityIndex = cityWheel.getValue();
    }

    private void fillCounties() {
        setWheelRange(countyWheel, 0, names(counties(provinceIndex, cityIndex)), countyIndex);
        countyIndex = countyWheel.getValue();
    }

    private List<City> cities(int provinceIndex) {
        Province province = at(provinces, provinceIndex);
        List<City> cities = province == null ? null : province.getCities();
        return cities == null ? new ArrayList<City>() : cities;
    }

    private List<County> counties(int provinceIndex, int cityIndex) {
        City city = at(cities(provinceIndex), cityIndex);
        List<County> counties = city == null ? null : city.getCounties();
        return counties == null ? new ArrayList<County>() : counties;
    }

    private static <T> T at(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static String[] names(List<? extends ItemBean> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            String name = areas.get(i).getName();
            names[i] = name == null ? "" : name;
        }
        return names;
    }

    private static int indexOf(List<? extends ItemBean> areas, String name) {
        if (name == null || name.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getName())) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            String areaName = areas.get(i).getName();
            if (areaName != null && !areaName.isEmpty() && (areaName.startsWith(name) || name.startsWith(areaName))) {
                return i;
            }
        }
        return -1;
    }
}
