/*
 * Replacement for AndroidPicker's LineConfig (cn.addapp.pickers, not served here): the colour and
 * alpha of the divider lines around the selected wheel row.
 */
package cn.addapp.pickers.common;

import android.graphics.Color;

public class LineConfig {
    private int color = 0xFF83CDE6;
    private int alpha = 220;

    public void setColor(int color) {
        this.color = color;
    }

    /** 0-255. */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    /** The colour with the alpha applied. */
    public int getColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
