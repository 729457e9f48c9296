/*
 * Replacement for XXPermissions (com.github.getActivity:XXPermissions, not served here): a small
 * working runtime-permission helper over Android's own calls, with the members the app calls.
 *
 * request(callback) answers at once with onGranted(all, true) when ContextCompat.checkSelfPermission
 * finds every permission granted. Otherwise it asks the system through a headless PermissionFragment
 * (the activity's ActivityResult API, i.e. ActivityCompat.requestPermissions) and reports the answer:
 * onDenied(refused, never) — never = some refused permission has no rationale to show any more,
 * i.e. was refused for good — and then onGranted(granted, false) for the granted part, if any.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** context should be (or wrap) a FragmentActivity, which is where the system dialog is shown. */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            throw new IllegalArgumentException("no permission to request");
        }
        if (callback == null) {
            return;
        }
        // Every permission goes to the runtime dialog. The library instead opens settings pages
        // for special permissions and, in debug builds, throws when one is not declared in the
        // manifest.
        List<String> requested = new ArrayList<>(permissions);
        List<String> denied = new ArrayList<>();
        for (String permission : requested) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(requested, true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            // Without an activity the system cannot be asked: report the current state.
            List<String> granted = new ArrayList<>(requested);
            granted.removeAll(denied);
            callback.onDenied(denied, false);
            if (!granted.isEmpty()) {
                callback.onGranted(granted, false);
            }
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionFragment.launch(activity, requested, callback);
    }

    /** Opens this app's page in the system settings, where the permissions can be granted by hand. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // The permissions argument is not read, so the app details page opens for any list,
        // whereas the library opens a matching page for special permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(settings);
        }
    }

    private static FragmentActivity findActivity(Context context) {
        while (context != null) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
