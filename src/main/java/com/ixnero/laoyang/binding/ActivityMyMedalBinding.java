/*
 * Exposes the user icon, back-button container, medal list and introduction text of the
 * activity_my_medal layout, held under a ConstraintLayout root. bind walks nine required IDs in a
 * fixed order, covering the toolbar and its title views as well as the exposed ones, and builds
 * the binding only after all nine resolve; the first that does not resolve is named in a
 * NullPointerException. The inflate overloads only produce the view tree and feed it to bind.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

public final class ActivityMyMedalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final LinearLayout llTopLeftBack;

  @NonNull
  public final RecyclerView rvMedal;

  @NonNull
  public final TextView tvUserIntroduce;

  private ActivityMyMedalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTopBack,
      @NonNull ImageView ivUserIcon, @NonNull LinearLayout llTopLeftBack,
      @NonNull RecyclerView rvMedal, @NonNull Toolbar toolBar, @NonNull TextView tvTopLeftTitle,
      @NonNull TextView tvTopRightTitle, @NonNull TextView tvTopTitle,
      @NonNull TextView tvUserIntroduce) {
    this.rootView = rootView;
    this.ivUserIcon = ivUserIcon;
    this.llTopLeftBack = llTopLeftBack;
    this.rvMedal = rvMedal;
    this.tvUserIntroduce = tvUserIntroduce;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyMedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent lends only its layout parameters; attachment follows
    // separately and assumes parent is non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_medal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyMedalBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Lookup order decides which ID is reported: with toolBar and rvMedal both absent, rvMedal is
    // checked first and is the one named.
    missingId: {
      id = R.id.ivTopBack;
      ImageView ivTopBack = rootView.findViewById(id);
      if (ivTopBack == null) {
        break missingId;
      }

      id = R.id.ivUserIcon;
      ImageView ivUserIcon = rootView.findViewById(id);
      if (ivUserIcon == null) {
        break missingId;
      }

      // The resource ID uses underscores while the field uses camel case; the lookup goes by the
      // resource ID shown here, not by the field name.
      id = R.id.ll_top_left_back;
      LinearLayout llTopLeftBack = rootView.findViewById(id);
      if (llTopLeftBack == null) {
        break missingId;
      }

      id = R.id.rvMedal;
      RecyclerView rvMedal = rootView.findViewById(id);
      if (rvMedal == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_top_left_title;
      TextView tvTopLeftTitle = rootView.findViewById(id);
      if (tvTopLeftTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_right_title;
      TextView tvTopRightTitle = rootView.findViewById(id);
      if (tvTopRightTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.tvUserIntroduce;
      TextView tvUserIntroduce = rootView.findViewById(id);
      if (tvUserIntroduce == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new ActivityMyMedalBinding((ConstraintLayout) rootView, ivTopBack, ivUserIcon,
          llTopLeftBack, rvMedal, toolBar, tvTopLeftTitle, tvTopRightTitle, tvTopTitle,
          tvUserIntroduce);
    }
    // getResourceName converts the numeric id left by the break into a readable package:type/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
