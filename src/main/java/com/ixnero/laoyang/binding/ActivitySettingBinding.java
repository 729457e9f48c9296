/*
 * Gives typed access to the settings screen: a top bar plus rows for about, content notify, help,
 * account deletion, notifications and three personal entries, along with a Button under the ID
 * llLoginOut. inflate builds the view tree from the activity_setting layout and hands its root to
 * bind. bind resolves all ten views by ID in a fixed order, and the first one it cannot find stops
 * construction with an exception. Fields are final and set once in the private constructor, so an
 * instance reflects the tree it was bound to.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

public final class ActivitySettingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarBinding includeSetting;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llContentNotify;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llLoginDel;

  /**
   * Despite the ll prefix used by the row containers, this reference is a Button and must be one
   * in the layout.
   */
  @NonNull
  public final Button llLoginOut;

  @NonNull
  public final LinearLayout llmyexp;

  @NonNull
  public final LinearLayout llmyguide;

  @NonNull
  public final LinearLayout llmyprofile;

  @NonNull
  public final LinearLayout llnotify;

  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarBinding includeSetting, @NonNull LinearLayout llAbout,
      @NonNull LinearLayout llContentNotify, @NonNull LinearLayout llHelp,
      @NonNull LinearLayout llLoginDel, @NonNull Button llLoginOut, @NonNull LinearLayout llmyexp,
      @NonNull LinearLayout llmyguide, @NonNull LinearLayout llmyprofile,
      @NonNull LinearLayout llnotify) {
    this.rootView = rootView;
    this.includeSetting = includeSetting;
    this.llAbout = llAbout;
    this.llContentNotify = llContentNotify;
    this.llHelp = llHelp;
    this.llLoginDel = llLoginDel;
    this.llLoginOut = llLoginOut;
    this.llmyexp = llmyexp;
    this.llmyguide = llmyguide;
    this.llmyprofile = llmyprofile;
    this.llnotify = llnotify;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for callers such as an activity that set the returned root as content themselves;
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to compute layout params, and attaching is left to the
    // explicit addView. If attachToParent is true with a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, and the first null result jumps past the return to the error
    // path. With several views missing, only the earliest in this order is reported.
    missingId: {
      id = R.id.includeSetting;
      View includeSetting = rootView.findViewById(id);
      if (includeSetting == null) {
        break missingId;
      }
      // The include's root is passed on, and TopBarBinding.bind requires it to be the Toolbar.
      TopBarBinding binding_includeSetting = TopBarBinding.bind(includeSetting);

      id = R.id.llAbout;
      LinearLayout llAbout = (LinearLayout) rootView.findViewById(id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.llContentNotify;
      LinearLayout llContentNotify = (LinearLayout) rootView.findViewById(id);
      if (llContentNotify == null) {
        break missingId;
      }

      id = R.id.llHelp;
      LinearLayout llHelp = (LinearLayout) rootView.findViewById(id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.llLoginDel;
      LinearLayout llLoginDel = (LinearLayout) rootView.findViewById(id);
      if (llLoginDel == null) {
        break missingId;
      }

      id = R.id.llLoginOut;
      // findViewById searches rootView and its descendants. If the llLoginOut ID matches a view
      // that is not a Button, this cast throws ClassCastException rather than reaching the
      // missing-ID path.
      Button llLoginOut = (Button) rootView.findViewById(id);
      if (llLoginOut == null) {
        break missingId;
      }

      id = R.id.llmyexp;
      LinearLayout llmyexp = (LinearLayout) rootView.findViewById(id);
      if (llmyexp == null) {
        break missingId;
      }

      id = R.id.llmyguide;
      LinearLayout llmyguide = (LinearLayout) rootView.findViewById(id);
      if (llmyguide == null) {
        break missingId;
      }

      id = R.id.llmyprofile;
      LinearLayout llmyprofile = (LinearLayout) rootView.findViewById(id);
      if (llmyprofile == null) {
        break missingId;
      }

      id = R.id.llnotify;
      LinearLayout llnotify = (LinearLayout) rootView.findViewById(id);
      if (llnotify == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. Casting rootView also demands a LinearLayout
      // root.
      return new ActivitySettingBinding((LinearLayout) rootView, binding_includeSetting, llAbout,
          llContentNotify, llHelp, llLoginDel, llLoginOut, llmyexp, llmyguide, llmyprofile,
          llnotify);
    }
    // id still names the view that failed, so a missing llHelp yields "Missing required view with
    // ID: com.ixnero.laoyang:id/llHelp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
