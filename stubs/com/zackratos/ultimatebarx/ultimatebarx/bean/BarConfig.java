/*
 * Part of the UltimateBarX replacement (not served here): how a system bar looks — background,
 * whether the content keeps clear of the bar (fitWindow), and dark icons on a light bar (light).
 */
package com.zackratos.ultimatebarx.ultimatebarx.bean;

public class BarConfig {
    private BarBackground background = BarBackground.newInstance();
    private boolean fitWindow = true;
    private boolean light;

    public static BarConfig newInstance() {
        return new BarConfig();
    }

    public BarConfig fitWindow(boolean fitWindow) {
        this.fitWindow = fitWindow;
        return this;
    }

    public BarConfig background(BarBackground background) {
        this.background = background;
        return this;
    }

    public BarConfig light(boolean light) {
        this.light = light;
        return this;
    }

    public BarBackground getBackground() {
        return background;
    }

    public boolean getFitWindow() {
        return fitWindow;
    }

    public boolean getLight() {
        return light;
    }
}
