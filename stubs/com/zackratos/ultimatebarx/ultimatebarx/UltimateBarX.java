/*
 * Replacement for UltimateBarX (not served here): a small working status-bar helper with the calls
 * the app makes. It really sets the status bar colour, the light (dark-icon) mode and whether the
 * content keeps clear of the bar.
 */
package com.zackratos.ultimatebarx.ultimatebarx;

import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig;

public class UltimateBarX {
    private final FragmentActivity activity;
    private BarConfig config = BarConfig.newInstance();

    private UltimateBarX(FragmentActivity activity) {
        this.activity = activity;
    }

    public static UltimateBarX with(FragmentActivity activity) {
        return new UltimateBarX(activity);
    }

    public UltimateBarX config(BarConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Only the status bar is handled here, by setting the window colour and icon mode directly.
     */
    public void applyStatusBar() {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, config.getFitWindow());
        window.setStatusBarColor(config.getBackground().getColor());
        new WindowInsetsControllerCompat(window, window.getDecorView())
                .setAppearanceLightStatusBars(config.getLight());
    }
}
