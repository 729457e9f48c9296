/*
 * Binds the main screen layout, whose root is a RelativeLayout holding a bottom navigation bar, a
 * floating action button and a frame container. inflate produces the tree from
 * R.layout.activity_main and passes it to bind. bind checks all three ids and returns the typed
 * references, or throws a NullPointerException naming the first missing one.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.ixnero.laoyang.R;

public final class ActivityMainBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from the view with id bnve. The field name and the layout id differ, so searching the
     * layout for bottomNav finds nothing.
     */
    @NonNull
    public final BottomNavigationViewEx bottomNav;
    @NonNull
    public final FloatingActionButton fab;

    private ActivityMainBinding(@NonNull RelativeLayout rootView,
                                @NonNull BottomNavigationViewEx bottomNav, @NonNull FloatingActionButton fab,
                                @NonNull FrameLayout framelayout) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.fab = fab;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // Lookups run in the order bnve, fab, framelayout. The error names the first id whose
        // findViewById returns null, and later ids are not searched.
        missingId: {
            id = R.id.bnve;
            BottomNavigationViewEx bnve = rootView.findViewById(id);
            if (bnve == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = rootView.findViewById(id);
            if (fab == null) {
                break missingId;
            }

            id = R.id.framelayout;
            FrameLayout framelayout = rootView.findViewById(id);
            if (framelayout == null) {
                break missingId;
            }

            // The framelayout view must exist for bind to succeed. The cast requires a
            // RelativeLayout root.
            return new ActivityMainBinding((RelativeLayout) rootView, bnve, fab, framelayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params during inflation. addView then
        // attaches the root only if attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
