/*
 * Saves a range seek bar's bounds, step settings and selected range during view state saving. It
 * writes them into a Parcel after the parent's state and reads them back in the same order.
 */
package com.ixnero.widget.seekbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class RangeSeekBarSavedState extends View.BaseSavedState {
    public float minValue;
    public float maxValue;
    public float stepValue;
    public int stepCount;

    public float selectedMin;
    public float selectedMax;

    public RangeSeekBarSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: min, max, step value,
     * step count, then the selected min and max. Changing one order without the other makes the
     * values come back wrong.
     */
    private RangeSeekBarSavedState(Parcel in) {
        super(in);
        this.minValue = in.readFloat();
        this.maxValue = in.readFloat();
        this.stepValue = in.readFloat();
        this.stepCount = in.readInt();
        this.selectedMin = in.readFloat();
        this.selectedMax = in.readFloat();
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent state is written first so that the base constructor can read it back before
        // these fields.
        super.writeToParcel(out, flags);
        out.writeFloat(this.minValue);
        out.writeFloat(this.maxValue);
        out.writeFloat(this.stepValue);
        out.writeInt(this.stepCount);
        out.writeFloat(this.selectedMin);
        out.writeFloat(this.selectedMax);
    }

    /**
     * The framework uses CREATOR to rebuild this state from a Parcel through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<RangeSeekBarSavedState> CREATOR = new Parcelable.Creator<RangeSeekBarSavedState>() {
        @Override
        public RangeSeekBarSavedState createFromParcel(Parcel in) {
            return new RangeSeekBarSavedState(in);
        }

        @Override
        public RangeSeekBarSavedState[] newArray(int size) {
            return new RangeSeekBarSavedState[size];
        }
    };

}
