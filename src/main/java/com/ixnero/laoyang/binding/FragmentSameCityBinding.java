/*
 * Binds the fragment_same_city layout, whose root is itself a SwipeRefreshLayout wrapping a
 * RecyclerView. bind searches only for the list; the refresh field is the root cast again, so
 * rootView and swSameCity refer to the same object.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnero.laoyang.R;

public final class FragmentSameCityBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView rvSameCity;

  @NonNull
  public final SwipeRefreshLayout swSameCity;

  private FragmentSameCityBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView rvSameCity, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.rvSameCity = rvSameCity;
    this.swSameCity = refreshLayout;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSameCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the three-argument inflate exists here; parent only lends layout parameters, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_same_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSameCityBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.rvSameCity;
      RecyclerView rvSameCity = rootView.findViewById(id);
      if (rvSameCity == null) {
        break missingId;
      }

      // No lookup is needed for the refresh container because it is the root; a root of another
      // type fails this cast with ClassCastException.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentSameCityBinding((SwipeRefreshLayout) rootView, rvSameCity, refreshLayout);
    }
    // rvSameCity is the only lookup, so this exception can only name that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
