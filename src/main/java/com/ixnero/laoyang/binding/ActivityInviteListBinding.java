/*
 * Wraps the invite-list screen layout so callers get typed view references instead of repeated
 * lookups. The inflate methods build the tree from R.layout.activity_invite_list and hand its root
 * to bind. bind finds the back container, the invite image and the list by id, then returns an
 * object that holds them. bind can also be called alone on a tree inflated elsewhere, as long as
 * that tree's root is a ConstraintLayout. A missing id stops binding with a NullPointerException
 * that names the id.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

/**
 * Each reference is assigned once in the private constructor, so an instance is only obtained
 * through bind or inflate.
 */
public final class ActivityInviteListBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivInvite;
    @NonNull
    public final RecyclerView rvInviteList;

    private ActivityInviteListBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull LinearLayout back, @NonNull ImageView ivInvite,
                                      @NonNull RecyclerView rvInviteList) {
        this.rootView = rootView;
        this.ivInvite = ivInvite;
        this.rvInviteList = rvInviteList;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInviteListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // Lookups run in a fixed order, and a null result breaks out of the labeled block with id
        // still set, so only the first missing view is reported. For example, if ivInvite is
        // absent, back is found, id becomes R.id.ivInvite, and the break skips the rvInviteList
        // search, so the message names ivInvite.
        missingId: {
            id = R.id.back;
            LinearLayout back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.ivInvite;
            ImageView ivInvite = rootView.findViewById(id);
            if (ivInvite == null) {
                break missingId;
            }

            id = R.id.rvInviteList;
            RecyclerView rvInviteList = rootView.findViewById(id);
            if (rvInviteList == null) {
                break missingId;
            }

            // This cast throws ClassCastException when the root passed to bind is not a
            // ConstraintLayout.
            return new ActivityInviteListBinding((ConstraintLayout) rootView, back, ivInvite,
                    rvInviteList);
        }
        // getResourceName turns the int id into its package:type/name form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityInviteListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInviteListBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from
        // parent without adding the view. Attaching is done explicitly just below.
        View root = inflater.inflate(R.layout.activity_invite_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
