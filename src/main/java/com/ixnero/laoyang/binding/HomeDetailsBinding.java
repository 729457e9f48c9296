/*
 * Wraps the activity_home_details layout in a typed object. inflate builds the view tree and hands
 * its root to bind. bind looks up the one required RecyclerView and returns a binding holding it
 * and the root, or throws naming the missing id. Callers use getRoot for the content view and
 * homeDetailsList for the list.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

public final class HomeDetailsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView homeDetailsList;

  private HomeDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView homeDetailsList) {
    this.rootView = rootView;
    this.homeDetailsList = homeDetailsList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still gives the new root layout params from parent,
    // but returns the inflated root rather than parent, which is what bind needs. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_home_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDetailsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rvHomeDetails;
      RecyclerView homeDetailsList = (RecyclerView) rootView.findViewById(id);
      if (homeDetailsList == null) {
        break missingId;
      }

      return new HomeDetailsBinding((FrameLayout) rootView, homeDetailsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
