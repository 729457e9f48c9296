/*
 * Part of the AndroidPicker replacement (cn.addapp.pickers, not served here): the common dialog of
 * the pickers and the look setters the app calls. show() opens a real AlertDialog: a title bar, a row
 * of android.widget.NumberPicker wheels made by the subclass, a cancel button and an OK button (the
 * dialog's positive button, id android.R.id.button1) that hands the wheels' current values to the
 * subclass's listener. Tests can set the wheels with NumberPicker.setValue and click OK.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;

public abstract class WheelPicker {

    protected final Activity activity;

    protected boolean canLoop = true;
    protected boolean weightEnable = true;
    protected int textColorFocus = 0xFF0288CE;
    protected int textColorNormal = 0xFFBBBBBB;
    protected LineConfig lineConfig;
    protected int lineColor = 0xFF83CDE6;

    private CharSequence titleText = "";
    private int titleTextColor = Color.BLACK;
    private int titleTextSize;          // sp, 0 = default
    private int topBackgroundColor = Color.WHITE;
    private int topHeight = 40;         // dp
    private int topPadding = 15;        // dp
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;      // dp
    private CharSequence cancelText = "取消";
    private int cancelTextColor = Color.BLACK;
    private int cancelTextSize;         // sp, 0 = default
    private CharSequence submitText = "确定";
    private int submitTextColor = Color.BLACK;
    private int submitTextSize;         // sp, 0 = default
    private int backgroundColor = Color.WHITE;
    private int gravity = Gravity.BOTTOM;

    private AlertDialog dialog;
    private TextView titleView;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    // ---- look ----

    /** Whether the wheels wrap around at their ends. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** Whether the wheels share the width equally (true) or take their own width. */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setSelectedTextColor(int color) {
        this.textColorFocus = color;
    }

    /** Kept; the platform wheel draws all unselected rows in one colour. */
    public void setUnSelectedTextColor(int color) {
        this.textColorNormal = color;
    }

    /** Divider lines of the wheels (shown where the platform allows it, Android 10+). */
    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    /** Kept; the platform wheel has no divider colour setting. */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText == null ? "" : titleText;
        if (titleView != null) {
            titleView.setText(this.titleText);
        }
    }

    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    /** In sp. */
    public void setTitleTextSize(int size) {
        this.titleTextSize = size;
    }

    public void setTopBackgroundColor(int color) {
        this.topBackgroundColor = color;
    }

    /** In dp. */
    public void setTopHeight(int height) {
        this.topHeight = height;
    }

    /** In dp. */
    public void setTopPadding(int padding) {
        this.topPadding = padding;
    }

    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    /** In dp. */
    public void setTopLineHeight(int height) {
        this.topLineHeight = height;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    /** In sp. */
    public void setCancelTextSize(int size) {
        this.cancelTextSize = size;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    /** In sp. */
    public void setSubmitTextSize(int size) {
        this.submitTextSize = size;
    }

    /** Background of the wheel area. */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /** Where the dialog sits on the screen, e.g. Gravity.BOTTOM (the default). */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    // ---- dialog ----

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View center = makeCenterView();
        center.setBackgroundColor(backgroundColor);

        dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(makeTitleView())
                .setView(center)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, null)
                .create();
        dialog.show();
        // OK answers at once (the dialog's own button handling goes through a posted message).
        final AlertDialog shown = dialog;
        shown.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                onSubmit();
            }
        });

        styleButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), cancelTextColor, cancelTextSize);
        styleButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), submitTextColor, submitTextSize);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /** The row of wheels. */
    protected abstract View makeCenterView();

    /** OK was clicked: read the wheels and call the listener. */
    protected abstract void onSubmit();

    // ---- helpers for the subclasses ----

    /** An empty wheel in the picker's colours; fill it with setWheelRange. */
    protected NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below Android 10 the selected-text colour is not applied at all and the platform default
        // shows, unlike the library's own wheel, which uses it on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColorFocus);
            // Only whether a LineConfig is set counts here. None of its settings are read, and the
            // divider is always 1dp in the platform colour.
            if (lineConfig != null) {
                wheel.setSelectionDividerHeight(dp(1));
            }
        }
        return wheel;
    }

    /**
     * Gives wheel the values first..first+labels.length-1 shown as labels (one empty row when there
     * are none) and selects value, clamped to that range.
     */
    protected void setWheelRange(NumberPicker wheel, int first, String[] labels, int value) {
        if (labels.length == 0) {
            labels = new String[]{""};
        }
        int last = first + labels.length - 1;
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(last);
        wheel.setMinValue(first);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(first, Math.min(last, value)));
        wheel.setWrapSelectorWheel(canLoop);
    }

    /** A horizontal row for the wheels. */
    protected LinearLayout newRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int pad = dp(8);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    protected void addWheel(LinearLayout row, View wheel, int widthDp) {
        LinearLayout.LayoutParams lp;
        if (widthDp > 0) {
            lp = new LinearLayout.LayoutParams(dp(widthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (weightEnable) {
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        row.addView(wheel, lp);
    }

    protected int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }

    private View makeTitleView() {
        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setBackgroundColor(topBackgroundColor);

        titleView = new TextView(activity);
        titleView.setText(titleText);
        titleView.setTextColor(titleTextColor);
        if (titleTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(topPadding), 0, dp(topPadding), 0);
        top.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        top.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topLineHeight)));
        return top;
    }

    private static void styleButton(Button button, int color, int sizeSp) {
        if (button == null) {
            return;
        }
        button.setTextColor(color);
        if (sizeSp > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }
}
