/*
 * Binds the medal-details screen, whose root is a ConstraintLayout. The screen has a medal icon,
 * title, date and info text, plus a toolbar with a back control and three title texts. inflate
 * builds the tree from R.layout.activity_medal_details, and bind resolves all ten ids before
 * constructing the holder. Callers then read the public fields to fill in medal data. A missing id
 * raises a NullPointerException naming it.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnero.laoyang.R;

/**
 * The public fields cover the medal icon, back row and three medal texts. The constructor also
 * receives the toolbar views.
 */
public final class ActivityMedalDetailsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivMedalIcon;
    @NonNull
    public final LinearLayout llTopLeftBack;
    @NonNull
    public final TextView tvMedalDate;
    @NonNull
    public final TextView tvMedalInfo;
    @NonNull
    public final TextView tvMedalTitle;

    private ActivityMedalDetailsBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageView ivMedalIcon,
                                        @NonNull ImageView ivTopBack,
                                        @NonNull LinearLayout llTopLeftBack,
                                        @NonNull Toolbar toolBar,
                                        @NonNull TextView tvMedalDate,
                                        @NonNull TextView tvMedalInfo,
                                        @NonNull TextView tvMedalTitle,
                                        @NonNull TextView tvTopLeftTitle,
                                        @NonNull TextView tvTopRightTitle,
                                        @NonNull TextView tvTopTitle) {
        this.rootView = rootView;
        this.ivMedalIcon = ivMedalIcon;
        this.llTopLeftBack = llTopLeftBack;
        this.tvMedalDate = tvMedalDate;
        this.tvMedalInfo = tvMedalInfo;
        this.tvMedalTitle = tvMedalTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * All ten ids must be present under rootView for a binding to be returned, including the
     * toolbar and its title views.
     */
    @NonNull
    public static ActivityMedalDetailsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // Example: if tvMedalInfo is absent, the first six lookups succeed, and id holds
        // R.id.tvMedalInfo when the break runs. The message names that id, and the three toolbar
        // title ids after it are never checked.
        missingId: {
            id = R.id.ivMedalIcon;
            ImageView ivMedalIcon = rootView.findViewById(id);
            if (ivMedalIcon == null) {
                break missingId;
            }

            id = R.id.ivTopBack;
            ImageView ivTopBack = rootView.findViewById(id);
            if (ivTopBack == null) {
                break missingId;
            }

            // Ids from the shared top bar use snake case, such as ll_top_left_back and
            // tv_top_title, while their variables use camel case.
            id = R.id.ll_top_left_back;
            LinearLayout llTopLeftBack = rootView.findViewById(id);
            if (llTopLeftBack == null) {
                break missingId;
            }

            // The variable type is the androidx appcompat Toolbar. A platform
            // android.widget.Toolbar under this id would fail the implicit cast with
            // ClassCastException.
            id = R.id.toolBar;
            Toolbar toolBar = rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tvMedalDate;
            TextView tvMedalDate = rootView.findViewById(id);
            if (tvMedalDate == null) {
                break missingId;
            }

            id = R.id.tvMedalInfo;
            TextView tvMedalInfo = rootView.findViewById(id);
            if (tvMedalInfo == null) {
                break missingId;
            }

            id = R.id.tvMedalTitle;
            TextView tvMedalTitle = rootView.findViewById(id);
            if (tvMedalTitle == null) {
                break missingId;
            }

            id = R.id.tv_top_left_title;
            TextView tvTopLeftTitle = rootView.findViewById(id);
            if (tvTopLeftTitle == null) {
                break missingId;
            }

            id = R.id.tv_top_right_title;
            TextView tvTopRightTitle = rootView.findViewById(id);
            if (tvTopRightTitle == null) {
                break missingId;
            }

            id = R.id.tv_top_title;
            TextView tvTopTitle = rootView.findViewById(id);
            if (tvTopTitle == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root. Any other root type throws
            // ClassCastException.
            return new ActivityMedalDetailsBinding((ConstraintLayout) rootView, ivMedalIcon,
                    ivTopBack, llTopLeftBack, toolBar, tvMedalDate, tvMedalInfo, tvMedalTitle,
                    tvTopLeftTitle, tvTopRightTitle, tvTopTitle);
        }
        // getResourceName yields the package:type/name form of the failing id for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityMedalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attach gives an unattached tree whose root has no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMedalDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is false so the inflater never adds the view itself. Attachment happens
        // only through the explicit addView below.
        View root = inflater.inflate(R.layout.activity_medal_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
