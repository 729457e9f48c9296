/*
 * Replacement for AndroidPicker's SinglePicker (cn.addapp.pickers, not served here): a working
 * one-wheel picker over a list of items, shown in the dialog of WheelPicker. OK calls
 * OnItemPickListener.onItemPicked(index, item) with the wheel's current row. The wheel's values are
 * the item indices 0..n-1 and show each item's toString().
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.addapp.pickers.listeners.OnItemPickListener;

public class SinglePicker<T> extends WheelPicker {

    private final List<T> items;
    private int selectedIndex;
    private int itemWidth;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    /** Width of the wheel in dp. */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /** Selects the first row equal to item; an item not in the list leaves the selection as it is. */
    public void setSelectedItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
            if (wheel != null) {
                wheel.setValue(index);
            }
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> onItemPickListener) {
        this.onItemPickListener = onItemPickListener;
    }

    @Override
    protected View makeCenterView() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel = newWheel();
        setWheelRange(wheel, 0, labels, selectedIndex);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedIndex = newVal;
            }
        });
        LinearLayout row = newRow();
        addWheel(row, wheel, itemWidth);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(items.size() - 1, wheel.getValue()));
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
