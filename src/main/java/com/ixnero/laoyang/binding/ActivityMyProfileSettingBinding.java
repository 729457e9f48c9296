/*
 * Provides typed fields for the activity_my_profile_setting layout: two text inputs, a top bar
 * wrapped in its own binding, a bottom info row and three text labels under a LinearLayout root.
 * bind searches for seven required IDs in a set order, builds the nested top-bar binding once its
 * include is found, and returns the binding only when all are present; otherwise it throws naming
 * the first missing ID. The inflate overloads produce the view tree and feed it to bind.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

public final class ActivityMyProfileSettingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContentDescription;

  @NonNull
  public final EditText etContentNickName;

  @NonNull
  public final TopBarBinding includeProfile;

  @NonNull
  public final LinearLayout llBottomInfo;

  @NonNull
  public final TextView tvBottomInfo;

  @NonNull
  public final TextView tvContentNum;

  @NonNull
  public final TextView tvTitle;

  private ActivityMyProfileSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContentDescription, @NonNull EditText etContentNickName,
      @NonNull TopBarBinding includeProfile, @NonNull LinearLayout llBottomInfo,
      @NonNull TextView tvBottomInfo, @NonNull TextView tvContentNum, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etContentDescription = etContentDescription;
    this.etContentNickName = etContentNickName;
    this.includeProfile = includeProfile;
    this.llBottomInfo = llBottomInfo;
    this.tvBottomInfo = tvBottomInfo;
    this.tvContentNum = tvContentNum;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProfileSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root itself; parent, when given, only
    // supplies layout parameters, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.activity_my_profile_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyProfileSettingBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.etContentDescription;
      // The view at this ID must be an EditText or a subclass, because the generic findViewById
      // result is cast on assignment.
      EditText etContentDescription = rootView.findViewById(id);
      if (etContentDescription == null) {
        break missingId;
      }

      id = R.id.etContentNickName;
      EditText etContentNickName = rootView.findViewById(id);
      if (etContentNickName == null) {
        break missingId;
      }

      id = R.id.includeProfile;
      View includeProfile = rootView.findViewById(id);
      if (includeProfile == null) {
        break missingId;
      }
      // The nested binding is created as soon as the include is found, so it is built before
      // llBottomInfo and the later views are searched.
      TopBarBinding binding_includeProfile = TopBarBinding.bind(includeProfile);

      id = R.id.llBottomInfo;
      LinearLayout llBottomInfo = rootView.findViewById(id);
      if (llBottomInfo == null) {
        break missingId;
      }

      id = R.id.tvBottomInfo;
      TextView tvBottomInfo = rootView.findViewById(id);
      if (tvBottomInfo == null) {
        break missingId;
      }

      id = R.id.tvContentNum;
      TextView tvContentNum = rootView.findViewById(id);
      if (tvContentNum == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven lookups succeeded; the LinearLayout cast fails with ClassCastException if the
      // layout has a different root type.
      return new ActivityMyProfileSettingBinding((LinearLayout) rootView, etContentDescription,
          etContentNickName, binding_includeProfile, llBottomInfo, tvBottomInfo, tvContentNum,
          tvTitle);
    }
    // Only reached by a break; for example, a missing tvContentNum leaves id at R.id.tvContentNum
    // and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
