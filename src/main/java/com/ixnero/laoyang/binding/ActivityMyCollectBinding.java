/*
 * Binds the activity_my_collect layout to typed fields for its top bar, collection list and
 * swipe-refresh container. inflate reads the layout and defers to bind, which checks the three
 * required children in order and constructs the binding only when every one is found; at the first
 * absent child it throws with that child's resource name.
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

public final class ActivityMyCollectBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarBinding includeMyCollect;

  @NonNull
  public final RecyclerView rvCollectList;

  @NonNull
  public final SwipeRefreshLayout swRefresh;

  private ActivityMyCollectBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarBinding includeMyCollect, @NonNull RecyclerView rvCollectList,
      @NonNull SwipeRefreshLayout swRefresh) {
    this.rootView = rootView;
    this.includeMyCollect = includeMyCollect;
    this.rvCollectList = rvCollectList;
    this.swRefresh = swRefresh;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; a true attachToParent then adds the root
    // manually, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCollectBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.includeMyCollect;
      View includeMyCollect = rootView.findViewById(id);
      if (includeMyCollect == null) {
        break missingId;
      }
      // The included top bar must be found before its own binding is built; a missing include
      // stops the search right here with id set to includeMyCollect.
      TopBarBinding binding_includeMyCollect = TopBarBinding.bind(includeMyCollect);

      id = R.id.rvCollectList;
      RecyclerView rvCollectList = rootView.findViewById(id);
      if (rvCollectList == null) {
        break missingId;
      }

      id = R.id.swRefresh;
      SwipeRefreshLayout swRefresh = rootView.findViewById(id);
      if (swRefresh == null) {
        break missingId;
      }

      return new ActivityMyCollectBinding((LinearLayout) rootView, binding_includeMyCollect,
          rvCollectList, swRefresh);
    }
    // Reached only by a break, so id is the ID of the first missing view; getResourceName renders
    // it as package:type/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
