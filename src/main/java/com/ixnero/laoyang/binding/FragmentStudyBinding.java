/*
 * Gives typed access to the fragment_study layout: a study list and a swipe-refresh container,
 * both found under a LinearLayout root. inflate creates the tree and passes it to bind, which
 * requires both IDs in order and throws naming the first one it cannot find.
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

public final class FragmentStudyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHomeStudy;

  @NonNull
  public final SwipeRefreshLayout swRefresh;

  private FragmentStudyBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvHomeStudy,
      @NonNull SwipeRefreshLayout swRefresh) {
    this.rootView = rootView;
    this.rvHomeStudy = rvHomeStudy;
    this.swRefresh = swRefresh;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; a true attachToParent adds it afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudyBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.rvHomeStudy;
      RecyclerView rvHomeStudy = rootView.findViewById(id);
      if (rvHomeStudy == null) {
        break missingId;
      }

      // Reached only when rvHomeStudy was found, so a missing refresh container is reported as
      // swRefresh.
      id = R.id.swRefresh;
      SwipeRefreshLayout swRefresh = rootView.findViewById(id);
      if (swRefresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentStudyBinding((LinearLayout) rootView, rvHomeStudy, swRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
