/*
 * Wraps the recommend-list layout: a LinearLayout root, a top-bar include, a RecyclerView and a
 * SwipeRefreshLayout, each held as a typed reference. Both inflate overloads build the view tree
 * and then pass its root to bind. Callers that already have the tree can call bind directly. bind
 * looks up every required view by ID and throws if one is absent, so a returned instance never has
 * a null field.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnero.laoyang.R;

public final class ActivityRecommendListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarBinding includeRecommend;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final SwipeRefreshLayout swRefresh;

  private ActivityRecommendListBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarBinding includeRecommend, @NonNull RecyclerView rvRecommend,
      @NonNull SwipeRefreshLayout swRefresh) {
    this.rootView = rootView;
    this.includeRecommend = includeRecommend;
    this.rvRecommend = rvRecommend;
    this.swRefresh = swRefresh;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the root
    // detached until the explicit addView below. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_recommend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block. id keeps the last ID tried so the code
    // below can report it.
    missingId: {
      id = R.id.includeRecommend;
      View includeRecommend = rootView.findViewById(id);
      if (includeRecommend == null) {
        break missingId;
      }
      // TopBarBinding.bind casts the view it receives to Toolbar, so the included layout's root
      // must itself be the Toolbar.
      TopBarBinding binding_includeRecommend = TopBarBinding.bind(includeRecommend);

      id = R.id.rvRecommend;
      RecyclerView rvRecommend = (RecyclerView) rootView.findViewById(id);
      if (rvRecommend == null) {
        break missingId;
      }

      id = R.id.swRefresh;
      SwipeRefreshLayout swRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swRefresh == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityRecommendListBinding((LinearLayout) rootView, binding_includeRecommend,
          rvRecommend, swRefresh);
    }
    // getResourceName gives the package:type/entry form. If the RecyclerView is absent, the
    // message ends with com.ixnero.laoyang:id/rvRecommend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
