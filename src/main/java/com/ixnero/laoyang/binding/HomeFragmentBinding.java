/*
 * Holds typed references to the views of R.layout.fragment_home, which inflate creates and bind
 * resolves by id. bind walks its ids in a fixed order and stops at the first one findViewById
 * cannot find. It then reports that id by name in a NullPointerException. Only when every lookup
 * succeeds does bind cast the root and call the private constructor. The fields are final and set
 * once, so a binding keeps pointing at the tree it was built from.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

public final class HomeFragmentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFollow;

  @NonNull
  public final ImageView ivYangIcon;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvRecommend;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private HomeFragmentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flFollow,
      @NonNull FrameLayout framelayout, @NonNull ImageView ivYangIcon,
      @NonNull LinearLayout llSearch, @NonNull TextView tvFollow, @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.flFollow = flFollow;
    this.ivYangIcon = ivYangIcon;
    this.llSearch = llSearch;
    this.tvFollow = tvFollow;
    this.tvRecommend = tvRecommend;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Inflating with attach set to false and then calling addView keeps layout params taken from
   * parent, while leaving attachment to the flag. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be named in the error.
    int id;
    // findViewById searches rootView and all its descendants, so a view nested at any depth is
    // found. Only one match is returned for each id.
    missingId: {
      id = R.id.flFollow;
      FrameLayout flFollow = rootView.findViewById(id);
      if (flFollow == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = rootView.findViewById(id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.ivYangIcon;
      ImageView ivYangIcon = rootView.findViewById(id);
      if (ivYangIcon == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvRecommend;
      TextView tvRecommend = rootView.findViewById(id);
      if (tvRecommend == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the root of fragment_home is another
      // type; the null checks above do not cover this case.
      return new HomeFragmentBinding((LinearLayout) rootView, flFollow, framelayout, ivYangIcon,
          llSearch, tvFollow, tvRecommend);
    }
    // Because id is reassigned before each lookup, it names exactly the view whose check failed.
    // If several views are missing, only the first in this order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
