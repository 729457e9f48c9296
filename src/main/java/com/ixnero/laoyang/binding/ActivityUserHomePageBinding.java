/*
 * Wraps one inflated activity_user_home_page tree, whose root is itself the pull-to-refresh
 * container, and exposes typed references to its back icon, more icon and list. inflate hands its
 * root to bind, which checks three ids in order and either builds the binding or throws with the
 * first missing id's name. swRefresh and getRoot expose the same SwipeRefreshLayout under two
 * names.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnero.laoyang.R;

/**
 * Holds the views of activity_user_home_page. The root must be a SwipeRefreshLayout.
 */
public final class ActivityUserHomePageBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView topBackIcon;

  @NonNull
  public final ImageView topMoreIcon;

  @NonNull
  public final RecyclerView userPageList;

  @NonNull
  public final SwipeRefreshLayout swRefresh;

  private ActivityUserHomePageBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView topBackIcon, @NonNull ImageView topMoreIcon,
      @NonNull RecyclerView userPageList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.topBackIcon = topBackIcon;
    this.topMoreIcon = topMoreIcon;
    this.userPageList = userPageList;
    this.swRefresh = refreshLayout;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout attributes get no LayoutParams until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. attachToParent true with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.activity_user_home_page, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind throws, the root stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserHomePageBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Only the three id lookups can fail here. The refresh layout is taken from the root, not
    // searched for.
    missingId: {
      id = R.id.ivTopBack;
      ImageView topBackIcon = (ImageView) rootView.findViewById(id);
      if (topBackIcon == null) {
        break missingId;
      }

      id = R.id.ivTopMore;
      ImageView topMoreIcon = (ImageView) rootView.findViewById(id);
      if (topMoreIcon == null) {
        break missingId;
      }

      // rvUserPage is the last lookup; a missing back icon is reported first even when later ids
      // are also absent.
      id = R.id.rvUserPage;
      RecyclerView userPageList = (RecyclerView) rootView.findViewById(id);
      if (userPageList == null) {
        break missingId;
      }

      // refreshLayout is the root itself, so it and getRoot() are always the same object and no id
      // check applies to it.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      // Both root casts hit the same object, so a root of another type throws ClassCastException
      // here, after all three lookups succeed, instead of the missing-view error.
      return new ActivityUserHomePageBinding((SwipeRefreshLayout) rootView, topBackIcon, topMoreIcon,
          userPageList, refreshLayout);
    }
    // id holds the lookup that failed. An id with no resource name makes getResourceName throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used for a missing view even though nothing null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
