/*
 * Wraps the activity_user_info_step1 layout, whose root must be a RelativeLayout. inflate builds
 * the tree and passes its root to bind. bind checks ten ids in order, from btnStep1 to step1TwoIv,
 * and builds the binding once all are found. Otherwise it throws a NullPointerException naming the
 * first missing id. The step button and the four step icons are exposed as public final fields.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

public final class UserInfoStep1Binding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button step1Button;

  @NonNull
  public final ImageView step1FourIcon;

  @NonNull
  public final ImageView step1OneIcon;

  @NonNull
  public final ImageView step1ThreeIcon;

  @NonNull
  public final ImageView step1TwoIcon;

  /**
   * Parameters follow bind's lookup order, which is alphabetical by id rather than by step number.
   * The four icon arguments share a type, so passing them out of order compiles but assigns the
   * wrong views.
   */
  private UserInfoStep1Binding(@NonNull RelativeLayout rootView, @NonNull Button step1Button,
      @NonNull View line, @NonNull ImageView step1FourIcon,
      @NonNull LinearLayout step1GuideTopLL, @NonNull LinearLayout step1GuideTopTv,
      @NonNull LinearLayout step1Line1, @NonNull LinearLayout step1Line2,
      @NonNull ImageView step1OneIcon, @NonNull ImageView step1ThreeIcon,
      @NonNull ImageView step1TwoIcon) {
    this.rootView = rootView;
    this.step1Button = step1Button;
    this.step1FourIcon = step1FourIcon;
    this.step1OneIcon = step1OneIcon;
    this.step1ThreeIcon = step1ThreeIcon;
    this.step1TwoIcon = step1TwoIcon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root parent-based layout params and
    // returns that root itself for bind. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_info_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoStep1Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnStep1;
      Button step1Button = (Button) rootView.findViewById(id);
      if (step1Button == null) {
        break missingId;
      }

      id = R.id.line;
      // The view under line is taken as a plain View with no cast, so any widget type there
      // passes; only its presence is checked.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.step1FourIv;
      ImageView step1FourIcon = (ImageView) rootView.findViewById(id);
      if (step1FourIcon == null) {
        break missingId;
      }

      id = R.id.step1GuideTopLL;
      LinearLayout step1GuideTopLL = (LinearLayout) rootView.findViewById(id);
      if (step1GuideTopLL == null) {
        break missingId;
      }

      id = R.id.step1GuideTopTv;
      // The element under step1GuideTopTv must be a LinearLayout; any other type makes this cast
      // throw ClassCastException rather than the missing-view error.
      LinearLayout step1GuideTopTv = (LinearLayout) rootView.findViewById(id);
      if (step1GuideTopTv == null) {
        break missingId;
      }

      id = R.id.step1Line1;
      LinearLayout step1Line1 = (LinearLayout) rootView.findViewById(id);
      if (step1Line1 == null) {
        break missingId;
      }

      id = R.id.step1Line2;
      LinearLayout step1Line2 = (LinearLayout) rootView.findViewById(id);
      if (step1Line2 == null) {
        break missingId;
      }

      // Icons are checked in id order Four, One, Three, Two. If both step1ThreeIv and step1TwoIv
      // are absent, the message names step1ThreeIv.
      id = R.id.step1OneIv;
      ImageView step1OneIcon = (ImageView) rootView.findViewById(id);
      if (step1OneIcon == null) {
        break missingId;
      }

      id = R.id.step1ThreeIv;
      ImageView step1ThreeIcon = (ImageView) rootView.findViewById(id);
      if (step1ThreeIcon == null) {
        break missingId;
      }

      id = R.id.step1TwoIv;
      ImageView step1TwoIcon = (ImageView) rootView.findViewById(id);
      if (step1TwoIcon == null) {
        break missingId;
      }

      return new UserInfoStep1Binding((RelativeLayout) rootView, step1Button, line, step1FourIcon,
          step1GuideTopLL, step1GuideTopTv, step1Line1, step1Line2, step1OneIcon, step1ThreeIcon,
          step1TwoIcon);
    }
    // As with every earlier break, id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
