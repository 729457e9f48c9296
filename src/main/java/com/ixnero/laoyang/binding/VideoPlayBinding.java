/*
 * Wraps the activity_details_video_play layout, whose root must be a ConstraintLayout. inflate
 * builds the tree and passes its root to bind. bind requires a back icon, a back layout and a
 * ViewPager2, in that order, and throws a NullPointerException naming the first one absent.
 * Callers get the back layout and the pager through the public fields.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ixnero.laoyang.R;

public final class VideoPlayBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private VideoPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView topBackIcon,
      @NonNull LinearLayout backLayout, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.backLayout = backLayout;
    this.viewPager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root parent-based layout params while
    // returning the inflated root for bind. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_details_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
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

      id = R.id.viewPager;
      // The view under viewPager must be the AndroidX ViewPager2; any other type makes this cast
      // throw ClassCastException.
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new VideoPlayBinding((ConstraintLayout) rootView, topBackIcon, backLayout, viewPager);
    }
    // id is still the lookup that returned null. For example, it is ll_top_left_back when the icon
    // exists but the back layout does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
