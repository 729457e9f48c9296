/*
 * Binds the content-notification settings layout, exposing its top bar and a single SwitchCompat.
 * bind looks up the include, a LinearLayout with the ID notifyContent, and the switch. It throws
 * on the first one missing, so all three must be present in the layout for binding to succeed.
 * Callers read the switch through swContent after inflate or bind returns.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.ixnero.laoyang.R;

public final class ActivitySettingContentNotifyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarBinding includeSetting;

  @NonNull
  public final SwitchCompat swContent;

  private ActivitySettingContentNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarBinding includeSetting, @NonNull LinearLayout notifyContent,
      @NonNull SwitchCompat swContent) {
    this.rootView = rootView;
    this.includeSetting = includeSetting;
    this.swContent = swContent;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingContentNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingContentNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only. An attachToParent of true then requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_setting_content_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingContentNotifyBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it identifies the view that was
    // missing.
    missingId: {
      id = R.id.includeSetting;
      View includeSetting = rootView.findViewById(id);
      if (includeSetting == null) {
        break missingId;
      }
      TopBarBinding binding_includeSetting = TopBarBinding.bind(includeSetting);

      // This lookup is checked like the others, so a layout without a LinearLayout under
      // notifyContent fails binding even though callers only reach the switch.
      id = R.id.notifyContent;
      LinearLayout notifyContent = (LinearLayout) rootView.findViewById(id);
      if (notifyContent == null) {
        break missingId;
      }

      id = R.id.swContent;
      // A view under this ID that is not a SwitchCompat makes the cast throw ClassCastException
      // instead of the missing-view error.
      SwitchCompat swContent = (SwitchCompat) rootView.findViewById(id);
      if (swContent == null) {
        break missingId;
      }

      return new ActivitySettingContentNotifyBinding((LinearLayout) rootView,
          binding_includeSetting, notifyContent, swContent);
    }
    // For a missing switch, the message ends with com.ixnero.laoyang:id/swContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
