/*
 * Replacement for AndroidPicker's DatePicker (cn.addapp.pickers, not served here): a working
 * year/month/day picker in the dialog of WheelPicker, limited to the set range. The three wheels are
 * NumberPickers whose values are the year, month (1-12) and day themselves; the month and day wheels
 * follow the year and month so only valid dates in the range can be chosen. OK calls
 * OnYearMonthDayPickListener.onDatePicked(year, month, day) with "yyyy", "MM", "dd" strings (month and
 * day two-digit, e.g. "2000", "01", "05"); turning a wheel calls OnWheelListener with the row index
 * and the same kind of string.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends WheelPicker {

    /** Any date answer; the app uses OnYearMonthDayPickListener. */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;

    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return twoDigits(selectedMonth);
    }

    public String getSelectedDay() {
        return twoDigits(selectedDay);
    }

    @Override
    protected View makeCenterView() {
        clampSelection();
        yearWheel = newWheel();
        monthWheel = newWheel();
        dayWheel = newWheel();
        fillYears();
        fillMonths();
        fillDays();

        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedYear = newVal;
                fillMonths();
                fillDays();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(newVal - picker.getMinValue(), getSelectedYear());
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonth = newVal;
                fillDays();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(newVal - picker.getMinValue(), getSelectedMonth());
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = newVal;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(newVal - picker.getMinValue(), getSelectedDay());
                }
            }
        });

        LinearLayout row = newRow();
        addWheel(row, yearWheel, 0);
        addWheel(row, monthWheel, 0);
        addWheel(row, dayWheel, 0);
        return row;
    }

    @Override
    protected void onSubmit() {
        // Read the wheels as they are now (NumberPicker.setValue does not report a change).
        selectedYear = yearWheel.getValue();
        selectedMonth = monthWheel.getValue();
        selectedDay = dayWheel.getValue();
        clampSelection();
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener)
                    .onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    private void fillYears() {
        int count = Math.max(1, endYear - startYear + 1);
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = (startYear + i) + "年";
        }
        setWheelRange(yearWheel, startYear, labels, selectedYear);
        selectedYear = yearWheel.getValue();
    }

    private void fillMonths() {
        int first = firstMonth(selectedYear);
        int last = lastMonth(selectedYear);
        String[] labels = new String[last - first + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = twoDigits(first + i) + "月";
        }
        setWheelRange(monthWheel, first, labels, selectedMonth);
        selectedMonth = monthWheel.getValue();
    }

    private void fillDays() {
        int first = firstDay(selectedYear, selectedMonth);
        int last = lastDay(selectedYear, selectedMonth);
        String[] labels = new String[last - first + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = twoDigits(first + i) + "日";
        }
        setWheelRange(dayWheel, first, labels, selectedDay);
        selectedDay = dayWheel.getValue();
    }

    /** Brings the selection into the range and to a real date. */
    private void clampSelection() {
        if (endYear < startYear) {
            endYear = startYear;
        }
        selectedYear = clamp(selectedYear, startYear, endYear);
        selectedMonth = clamp(selectedMonth, firstMonth(selectedYear), lastMonth(selectedYear));
        selectedDay = clamp(selectedDay, firstDay(selectedYear, selectedMonth), lastDay(selectedYear, selectedMonth));
    }

    private int firstMonth(int year) {
        return year == startYear ? clamp(startMonth, 1, 12) : 1;
    }

    private int lastMonth(int year) {
        int last = year == endYear ? clamp(endMonth, 1, 12) : 12;
        return Math.max(last, firstMonth(year));
    }

    private int firstDay(int year, int month) {
        int first = (year == startYear && month == startMonth) ? startDay : 1;
        return clamp(first, 1, daysInMonth(year, month));
    }

    private int lastDay(int year, int month) {
        int days = daysInMonth(year, month);
        int last = (year == endYear && month == endMonth) ? Math.min(endDay, days) : days;
        return Math.max(last, firstDay(year, month));
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, clamp(month, 1, 12) - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
