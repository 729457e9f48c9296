/*
 * Binds the notification settings layout: a top bar, four LinearLayout rows and four SwitchCompat
 * toggles for comments, fans, push and likes/collects. bind checks that every row and switch
 * exists and throws on the first one missing. The instance exposes the top bar and the four
 * switches. Callers inflate or bind first, then read or set the switches through the public
 * fields.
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

public final class ActivitySettingNotifyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarBinding includeSetting;

  /**
   * The four switch fields are the only views of the notification rows reachable from an instance.
   */
  @NonNull
  public final SwitchCompat swComment;

  @NonNull
  public final SwitchCompat swFans;

  @NonNull
  public final SwitchCompat swPush;

  @NonNull
  public final SwitchCompat swZanCollect;

  private ActivitySettingNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarBinding includeSetting, @NonNull LinearLayout notifyComment,
      @NonNull LinearLayout notifyFans, @NonNull LinearLayout notifyPush,
      @NonNull LinearLayout notifyZanCollect, @NonNull SwitchCompat swComment,
      @NonNull SwitchCompat swFans, @NonNull SwitchCompat swPush,
      @NonNull SwitchCompat swZanCollect) {
    this.rootView = rootView;
    this.includeSetting = includeSetting;
    this.swComment = swComment;
    this.swFans = swFans;
    this.swPush = swPush;
    this.swZanCollect = swZanCollect;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params, then attaches only if asked. A true flag with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.activity_setting_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingNotifyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go include, the four rows, then the four switches. Only the first absent view in
    // that order is reported.
    missingId: {
      id = R.id.includeSetting;
      View includeSetting = rootView.findViewById(id);
      if (includeSetting == null) {
        break missingId;
      }
      TopBarBinding binding_includeSetting = TopBarBinding.bind(includeSetting);

      // The rows are required here: a layout missing notifyComment fails binding even if all
      // switches exist.
      id = R.id.notifyComment;
      LinearLayout notifyComment = (LinearLayout) rootView.findViewById(id);
      if (notifyComment == null) {
        break missingId;
      }

      id = R.id.notifyFans;
      LinearLayout notifyFans = (LinearLayout) rootView.findViewById(id);
      if (notifyFans == null) {
        break missingId;
      }

      id = R.id.notifyPush;
      LinearLayout notifyPush = (LinearLayout) rootView.findViewById(id);
      if (notifyPush == null) {
        break missingId;
      }

      id = R.id.notifyZanCollect;
      LinearLayout notifyZanCollect = (LinearLayout) rootView.findViewById(id);
      if (notifyZanCollect == null) {
        break missingId;
      }

      id = R.id.swComment;
      // Each switch cast throws ClassCastException if the ID matches a view of another type.
      SwitchCompat swComment = (SwitchCompat) rootView.findViewById(id);
      if (swComment == null) {
        break missingId;
      }

      id = R.id.swFans;
      SwitchCompat swFans = (SwitchCompat) rootView.findViewById(id);
      if (swFans == null) {
        break missingId;
      }

      id = R.id.swPush;
      SwitchCompat swPush = (SwitchCompat) rootView.findViewById(id);
      if (swPush == null) {
        break missingId;
      }

      id = R.id.swZanCollect;
      SwitchCompat swZanCollect = (SwitchCompat) rootView.findViewById(id);
      if (swZanCollect == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed, and the root must be a LinearLayout for the
      // cast.
      return new ActivitySettingNotifyBinding((LinearLayout) rootView, binding_includeSetting,
          notifyComment, notifyFans, notifyPush, notifyZanCollect, swComment, swFans, swPush,
          swZanCollect);
    }
    // With swFans missing, id is still R.id.swFans here and the message ends with
    // com.ixnero.laoyang:id/swFans.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
