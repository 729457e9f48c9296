/*
 * Part of the XXPermissions replacement (the library is not served here): the headless fragment that
 * asks the system for permissions through the ActivityResult API and reports the answer to the
 * OnPermissionCallback, then removes itself.
 */
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionFragment extends Fragment {

    private static final String KEY_PERMISSIONS = "permissions";

    private OnPermissionCallback callback;
    private ActivityResultLauncher<String[]> launcher;

    static void launch(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, new ArrayList<>(permissions));
        fragment.setArguments(args);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + "@" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onResult);
        if (callback == null || savedInstanceState != null) {
            // Recreated after the caller went away: there is nobody to answer.
            remove();
            return;
        }
        // Every requested permission goes to the system's runtime permission dialog, including
        // special ones such as SYSTEM_ALERT_WINDOW or MANAGE_EXTERNAL_STORAGE, which that dialog
        // does not grant, so they land in denied unless checkSelfPermission already reports them
        // granted; XXPermissions instead opens the matching settings page for those.
        launcher.launch(requested().toArray(new String[0]));
    }

    private List<String> requested() {
        Bundle args = getArguments();
        ArrayList<String> permissions = args == null ? null : args.getStringArrayList(KEY_PERMISSIONS);
        return permissions == null ? new ArrayList<>() : permissions;
    }

    private void onResult(Map<String, Boolean> result) {
        OnPermissionCallback answer = callback;
        callback = null;
        FragmentActivity activity = getActivity();
        remove();
        if (answer == null || activity == null) {
            return;
        }
        List<String> requested = requested();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : requested) {
            boolean ok = Boolean.TRUE.equals(result.get(permission))
                    || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            answer.onGranted(requested, true);
            return;
        }
        boolean never = false;
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = true;
                break;
            }
        }
        answer.onDenied(denied, never);
        if (!granted.isEmpty()) {
            answer.onGranted(granted, false);
        }
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
