/*
 * Replacement for AndroidPicker's LogUtils (cn.addapp.pickers, not served here): error logging to
 * Logcat under the given tag.
 */
package cn.addapp.pickers.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /** Logs message as an error; tag is a String, or an object whose class name is used. */
    public static void error(Object tag, String message) {
        String name = tag instanceof String ? (String) tag
                : tag == null ? "AndroidPicker" : tag.getClass().getSimpleName();
        Log.e(name, message == null ? "null" : message);
    }
}
