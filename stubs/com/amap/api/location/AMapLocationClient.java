/*
 * Plain location stand-in for AMap's AMapLocationClient (AMap location SDK, not served here). It has
 * no positioning: startLocation reports nothing — unless a test has given a fix with the test hook
 * setTestLocation(location), which startLocation then hands to the listener on the main looper (under
 * Robolectric, idle the main looper to receive it). stopLocation/onDestroy cancel a pending report.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static volatile AMapLocation testLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = testLocation;
            if (started && listener != null && location != null) {
                listener.onLocationChanged(location);
            }
        }
    };
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    /** The SDK refuses to build a client before privacy consent; the stand-in never does. */
    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    /** Test hook: the fix the next startLocation calls report; null (the default) reports nothing. */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
    }

    /** Privacy notice shown / containing the privacy policy; recorded by the SDK, nothing here. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /** Privacy consent; recorded by the SDK, nothing here. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * This reports at most once per call, whatever the option says, unlike the SDK, which keeps
     * reporting at the option's interval unless onceLocation is set.
     */
    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(report);
        if (testLocation != null) {
            mainHandler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
