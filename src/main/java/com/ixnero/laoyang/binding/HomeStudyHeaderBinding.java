/*
 * Binds the study header layout, a LinearLayout root holding a "see more" row and a RecyclerView.
 * inflate builds it, optionally attaches it to a parent, and passes the root to bind. bind
 * requires both views and throws naming the first one missing.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

public final class HomeStudyHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSeeMore;

  @NonNull
  public final RecyclerView rvStudy;

  private HomeStudyHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llSeeMore,
      @NonNull RecyclerView rvStudy) {
    this.rootView = rootView;
    this.llSeeMore = llSeeMore;
    this.rvStudy = rvStudy;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeStudyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeStudyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. A true attachToParent with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.home_study_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeStudyHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The view with the ID llSeeMore is checked first, so if both are missing the error names
    // llSeeMore.
    missingId: {
      id = R.id.llSeeMore;
      LinearLayout llSeeMore = (LinearLayout) rootView.findViewById(id);
      if (llSeeMore == null) {
        break missingId;
      }

      id = R.id.rvStudy;
      RecyclerView rvStudy = (RecyclerView) rootView.findViewById(id);
      if (rvStudy == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a LinearLayout.
      return new HomeStudyHeaderBinding((LinearLayout) rootView, llSeeMore, rvStudy);
    }
    // id holds the failed lookup's ID. A missing RecyclerView gives com.ixnero.laoyang:id/rvStudy
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
