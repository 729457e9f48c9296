package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnero.laoyang.R;

/**
 * Typed view references for R.layout.activity_successful_submission.
 */
public final class ActivitySuccessfulSubmissionBinding {
  private final LinearLayout rootView;

  public final ImageView closeButton;

  public final TextView confirmButton;

  public final TextView viewMyArticleButton;

  private ActivitySuccessfulSubmissionBinding(LinearLayout rootView, ImageView closeButton, TextView confirmButton, TextView viewMyArticleButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.viewMyArticleButton = viewMyArticleButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySuccessfulSubmissionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySuccessfulSubmissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_successful_submission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every view is required; the first one missing is named in the exception. */
  public static ActivitySuccessfulSubmissionBinding bind(View rootView) {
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

      id = R.id.viewMyArticleButton;
      TextView viewMyArticleButton = rootView.findViewById(id);
      if (viewMyArticleButton == null) {
        break missingId;
      }

      return new ActivitySuccessfulSubmissionBinding((LinearLayout) rootView, closeButton, confirmButton, viewMyArticleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
