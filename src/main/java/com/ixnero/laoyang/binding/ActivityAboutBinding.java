package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnero.laoyang.R;

/**
 * Typed view references for R.layout.activity_about; includeAbout is the top bar.
 */
public final class ActivityAboutBinding {
  private final LinearLayout rootView;

  public final TopBarBinding includeAbout;

  public final TextView tvVersionCode;

  public final LinearLayout llPrivacy;

  public final LinearLayout llUserAgreement;

  private ActivityAboutBinding(LinearLayout rootView, TopBarBinding includeAbout, TextView tvVersionCode, LinearLayout llPrivacy, LinearLayout llUserAgreement) {
    this.rootView = rootView;
    this.includeAbout = includeAbout;
    this.tvVersionCode = tvVersionCode;
    this.llPrivacy = llPrivacy;
    this.llUserAgreement = llUserAgreement;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAboutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every view is required; the first one missing is named in the exception. */
  public static ActivityAboutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.includeAbout;
      View includeAboutView = rootView.findViewById(id);
      if (includeAboutView == null) {
        break missingId;
      }
      TopBarBinding includeAbout = TopBarBinding.bind(includeAboutView);

      id = R.id.tvVersionCode;
      TextView tvVersionCode = rootView.findViewById(id);
      if (tvVersionCode == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = rootView.findViewById(id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.llUserAgreement;
      LinearLayout llUserAgreement = rootView.findViewById(id);
      if (llUserAgreement == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, includeAbout, tvVersionCode, llPrivacy, llUserAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
