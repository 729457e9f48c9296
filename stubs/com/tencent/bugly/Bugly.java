/*
 * Plain stand-in for Tencent Bugly (crash reporting and upgrades). The served SDK installs a crash
 * handler that calls System.exit and uploads reports, so it stays out of the build; this one only
 * records that the app initialised it.
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "crash reporting stand-in, app id " + appId + ", debug " + isDebug);
    }
}
