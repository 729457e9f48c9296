/*
 * Replacement for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not
 * served here): the answer to XXPermissions.request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * permissions were granted; all is true when every requested permission was (then permissions is
     * the whole request), false when only these were.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * permissions were refused; never is true when at least one of them was refused for good ("don't
     * ask again"), so only the settings page (XXPermissions.startPermissionActivity) can grant it.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
