/*
 * Gives typed access to the payment-success layout's close icon and back-home text, either by
 * inflating the layout or by binding an existing root, and fails with the name of the first
 * missing id.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnero.laoyang.R;

public final class ActivityPaySuccessBinding {
  private final LinearLayout rootView;

  public final ImageView ivClose;

  public final TextView tvBackHome;

  private ActivityPaySuccessBinding(LinearLayout rootView, ImageView ivClose,
      TextView tvBackHome) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvBackHome = tvBackHome;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityPaySuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPaySuccessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives this root; the caller's flag then decides
    // whether it is added to parent.
    View root = inflater.inflate(R.layout.activity_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPaySuccessBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The close icon is checked before the back-home text, so if both are absent only ivClose is
    // named; the root must also be a LinearLayout for the cast below.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvBackHome;
      TextView tvBackHome = (TextView) rootView.findViewById(id);
      if (tvBackHome == null) {
        break missingId;
      }

      return new ActivityPaySuccessBinding((LinearLayout) rootView, ivClose, tvBackHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
