package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnero.laoyang.R;

/**
 * Typed view references for R.layout.activity_successful_draft.
 */
public final class ActivitySuccessfulDraftBinding {
  private final LinearLayout rootView;

  public final ImageView closeButton;

  public final TextView confirmButton;

  public final TextView viewDraftButton;

  private ActivitySuccessfulDraftBinding(LinearLayout rootView, ImageView closeButton, TextView confirmButton, TextView viewDraftButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.viewDraftButton = viewDraftButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySuccessfulDraftBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySuccessfulDraftBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_successful_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every view is required; the first one missing is named in the exception. */
  public static ActivitySuccessfulDraftBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.viewDraftButton;
      TextView viewDraftButton = rootView.findViewById(id);
      if (viewDraftButton == null) {
        break missingId;
      }

      return new ActivitySuccessfulDraftBinding((LinearLayout) rootView, closeButton, confirmButton, viewDraftButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
