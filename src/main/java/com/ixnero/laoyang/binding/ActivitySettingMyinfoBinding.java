/*
 * Binds the personal-info settings layout. It pairs six LinearLayout rows (birth, from, iam,
 * location, sense, sex) with TextViews that show their values, under a top bar. Callers inflate it
 * or bind an existing root, then fill the TextViews and attach listeners to the rows through the
 * public fields. bind resolves the thirteen views in alphabetical order of their IDs, with the
 * include fourth. It throws on the first that is missing, so a returned instance has all
 * references non-null. The root is kept private and reached through getRoot.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

public final class ActivitySettingMyinfoBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row container below has a matching TextView field: llbirth with birthTv, llfrom with
   * fromTv, and so on for all six.
   */
  @NonNull
  public final TextView birthTv;

  @NonNull
  public final TextView fromTv;

  @NonNull
  public final TextView iamTv;

  @NonNull
  public final TopBarBinding includeSetting;

  @NonNull
  public final LinearLayout llbirth;

  @NonNull
  public final LinearLayout llfrom;

  @NonNull
  public final LinearLayout lliam;

  @NonNull
  public final LinearLayout lllocation;

  @NonNull
  public final LinearLayout llsense;

  @NonNull
  public final LinearLayout llsex;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final TextView senseTv;

  @NonNull
  public final TextView sexTv;

  private ActivitySettingMyinfoBinding(@NonNull LinearLayout rootView, @NonNull TextView birthTv,
      @NonNull TextView fromTv, @NonNull TextView iamTv, @NonNull TopBarBinding includeSetting,
      @NonNull LinearLayout llbirth, @NonNull LinearLayout llfrom, @NonNull LinearLayout lliam,
      @NonNull LinearLayout lllocation, @NonNull LinearLayout llsense, @NonNull LinearLayout llsex,
      @NonNull TextView locationTv, @NonNull TextView senseTv, @NonNull TextView sexTv) {
    this.rootView = rootView;
    this.birthTv = birthTv;
    this.fromTv = fromTv;
    this.iamTv = iamTv;
    this.includeSetting = includeSetting;
    this.llbirth = llbirth;
    this.llfrom = llfrom;
    this.lliam = lliam;
    this.lllocation = lllocation;
    this.llsense = llsense;
    this.llsex = llsex;
    this.locationTv = locationTv;
    this.senseTv = senseTv;
    this.sexTv = sexTv;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingMyinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no layout params from a container, for callers that attach the
    // root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingMyinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params, and attaching is done by addView so
    // the result is bound either way.
    View root = inflater.inflate(R.layout.activity_setting_myinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingMyinfoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup skip straight to the error path. Views found before the
    // failure are discarded, and no partial instance is built.
    missingId: {
      id = R.id.birthTv;
      TextView birthTv = (TextView) rootView.findViewById(id);
      if (birthTv == null) {
        break missingId;
      }

      id = R.id.fromTv;
      TextView fromTv = (TextView) rootView.findViewById(id);
      if (fromTv == null) {
        break missingId;
      }

      id = R.id.iamTv;
      TextView iamTv = (TextView) rootView.findViewById(id);
      if (iamTv == null) {
        break missingId;
      }

      // The top bar is looked up after the three TextViews, so a layout missing both iamTv and the
      // include reports iamTv.
      id = R.id.includeSetting;
      View includeSetting = rootView.findViewById(id);
      if (includeSetting == null) {
        break missingId;
      }
      // The include's root must be the Toolbar, since TopBarBinding.bind casts the view it is
      // given.
      TopBarBinding binding_includeSetting = TopBarBinding.bind(includeSetting);

      id = R.id.llbirth;
      LinearLayout llbirth = (LinearLayout) rootView.findViewById(id);
      if (llbirth == null) {
        break missingId;
      }

      id = R.id.llfrom;
      LinearLayout llfrom = (LinearLayout) rootView.findViewById(id);
      if (llfrom == null) {
        break missingId;
      }

      id = R.id.lliam;
      LinearLayout lliam = (LinearLayout) rootView.findViewById(id);
      if (lliam == null) {
        break missingId;
      }

      id = R.id.lllocation;
      LinearLayout lllocation = (LinearLayout) rootView.findViewById(id);
      if (lllocation == null) {
        break missingId;
      }

      id = R.id.llsense;
      LinearLayout llsense = (LinearLayout) rootView.findViewById(id);
      if (llsense == null) {
        break missingId;
      }

      id = R.id.llsex;
      LinearLayout llsex = (LinearLayout) rootView.findViewById(id);
      if (llsex == null) {
        break missingId;
      }

      id = R.id.locationTv;
      TextView locationTv = (TextView) rootView.findViewById(id);
      if (locationTv == null) {
        break missingId;
      }

      id = R.id.senseTv;
      TextView senseTv = (TextView) rootView.findViewById(id);
      if (senseTv == null) {
        break missingId;
      }

      // Last lookup. If only sexTv is absent, every earlier lookup succeeds and the message names
      // com.ixnero.laoyang:id/sexTv.
      id = R.id.sexTv;
      TextView sexTv = (TextView) rootView.findViewById(id);
      if (sexTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Otherwise, ClassCastException is thrown here after
      // all lookups have passed.
      return new ActivitySettingMyinfoBinding((LinearLayout) rootView, birthTv, fromTv, iamTv,
          binding_includeSetting, llbirth, llfrom, lliam, lllocation, llsense, llsex, locationTv,
          senseTv, sexTv);
    }
    // id holds the failing ID, which getResourceName turns into package:type/entry text for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
