/*
 * Wraps the activity_home_search layout in a typed object. inflate builds the tree and passes its
 * root to bind. bind checks four ids in a fixed order: search field, back icon, back layout, then
 * list. It returns a binding on the LinearLayout root once all are found; otherwise the first id
 * not found ends the search and is named in a NullPointerException. The root must be a
 * LinearLayout, or the final cast throws ClassCastException instead.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

public final class HomeSearchBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final RecyclerView homeList;

  private HomeSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText searchEdit,
      @NonNull ImageView topBackIcon, @NonNull LinearLayout backLayout,
      @NonNull RecyclerView homeList) {
    this.rootView = rootView;
    this.etSearch = searchEdit;
    this.backLayout = backLayout;
    this.homeList = homeList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params while
    // still returning the inflated root itself for bind. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_home_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSearchBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText searchEdit = (EditText) rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.ivTopBack;
      ImageView topBackIcon = (ImageView) rootView.findViewById(id);
      if (topBackIcon == null) {
        break missingId;
      }

      id = R.id.ll_top_left_back;
      LinearLayout backLayout = (LinearLayout) rootView.findViewById(id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.rvHomeList;
      RecyclerView homeList = (RecyclerView) rootView.findViewById(id);
      if (homeList == null) {
        break missingId;
      }

      return new HomeSearchBinding((LinearLayout) rootView, searchEdit, topBackIcon, backLayout,
          homeList);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null. For
    // example, if etSearch is found but ivTopBack is not, the message names ivTopBack and the last
    // two ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
