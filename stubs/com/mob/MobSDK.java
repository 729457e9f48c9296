/*
 * Plain stand-in for MobSDK (push vendor's core SDK, not served here). It only logs the privacy-consent
 * answer the app reports.
 */
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) {
        android.util.Log.i("MobSDK", "privacy policy granted: " + granted);
    }
}
