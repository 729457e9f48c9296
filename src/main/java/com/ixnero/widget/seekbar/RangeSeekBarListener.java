/*
 * Callbacks that a range seek bar sends when a drag starts, when a thumb moves and when the drag
 * ends, naming the thumb involved.
 */
package com.ixnero.widget.seekbar;

public interface RangeSeekBarListener {
    void onStartTracking(RangeSeekBar rangeSeekBar, boolean leftThumb);

    void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean leftThumb);

    void onStopTracking(RangeSeekBar rangeSeekBar, boolean leftThumb);
}
