/* Part of the UltimateBarX replacement (not served here): the background of a system bar. */
package com.zackratos.ultimatebarx.ultimatebarx.bean;

public class BarBackground {
    /**
     * Only a plain colour; the library's colorRes and drawableRes are absent.
     */
    private int color;

    public static BarBackground newInstance() {
        return new BarBackground();
    }

    public BarBackground color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }
}
