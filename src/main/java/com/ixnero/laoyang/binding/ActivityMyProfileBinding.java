/*
 * Maps the activity_my_profile layout onto typed fields: three profile text rows, their
 * LinearLayout containers, the avatar, a level switch and the top bar's back control and titles.
 * bind resolves fourteen required IDs one after another under a LinearLayout root and passes them
 * to the private constructor. inflate only builds the view tree and delegates to bind, so both
 * entry points share the same checks and failure message.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.ixnero.laoyang.R;

public final class ActivityMyProfileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edtInfo;

  @NonNull
  public final TextView edtIntroduce;

  @NonNull
  public final TextView edtName;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivTopBack;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llIntroduce;

  @NonNull
  public final LinearLayout llNickName;

  @NonNull
  public final LinearLayout llTopLeftBack;

  @NonNull
  public final SwitchCompat swLevel;

  @NonNull
  public final TextView tvTopRightTitle;

  @NonNull
  public final TextView tvTopTitle;

  private ActivityMyProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView edtInfo,
      @NonNull TextView edtIntroduce, @NonNull TextView edtName,
      @NonNull Toolbar includeSetting, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivTopBack, @NonNull LinearLayout llInfo,
      @NonNull LinearLayout llIntroduce, @NonNull LinearLayout llNickName,
      @NonNull LinearLayout llTopLeftBack, @NonNull SwitchCompat swLevel,
      @NonNull TextView tvTopLeftTitle, @NonNull TextView tvTopRightTitle,
      @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.edtInfo = edtInfo;
    this.edtIntroduce = edtIntroduce;
    this.edtName = edtName;
    this.ivAvatar = ivAvatar;
    this.ivTopBack = ivTopBack;
    this.llInfo = llInfo;
    this.llIntroduce = llIntroduce;
    this.llNickName = llNickName;
    this.llTopLeftBack = llTopLeftBack;
    this.swLevel = swLevel;
    this.tvTopRightTitle = tvTopRightTitle;
    this.tvTopTitle = tvTopTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater; parent only supplies layout parameters, and a
    // true attachToParent adds the root afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyProfileBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each step sets id before searching, so a break leaves id naming exactly the view that was
    // missing; views later in the sequence are never searched after a miss.
    missingId: {
      id = R.id.edtInfo;
      // findViewById infers its return type from the assignment, so the view at edtInfo must be a
      // TextView or a subclass such as EditText, otherwise the assignment throws
      // ClassCastException.
      TextView edtInfo = rootView.findViewById(id);
      if (edtInfo == null) {
        break missingId;
      }

      id = R.id.edtIntroduce;
      TextView edtIntroduce = rootView.findViewById(id);
      if (edtIntroduce == null) {
        break missingId;
      }

      id = R.id.edtName;
      TextView edtName = rootView.findViewById(id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.includeSetting;
      // The includeSetting view is looked up as a Toolbar, so the view carrying that ID must be a
      // Toolbar.
      Toolbar includeSetting = rootView.findViewById(id);
      if (includeSetting == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivTopBack;
      ImageView ivTopBack = rootView.findViewById(id);
      if (ivTopBack == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.llIntroduce;
      LinearLayout llIntroduce = rootView.findViewById(id);
      if (llIntroduce == null) {
        break missingId;
      }

      id = R.id.llNickName;
      LinearLayout llNickName = rootView.findViewById(id);
      if (llNickName == null) {
        break missingId;
      }

      id = R.id.ll_top_left_back;
      LinearLayout llTopLeftBack = rootView.findViewById(id);
      if (llTopLeftBack == null) {
        break missingId;
      }

      id = R.id.swLevel;
      // swLevel must be a SwitchCompat; a plain framework Switch in the layout would fail the
      // implicit cast.
      SwitchCompat swLevel = rootView.findViewById(id);
      if (swLevel == null) {
        break missingId;
      }

      id = R.id.tv_top_left_title;
      TextView tvTopLeftTitle = rootView.findViewById(id);
      if (tvTopLeftTitle == null) {
        break missingId;
      }

      id = R.id.tvTopRightTitle;
      TextView tvTopRightTitle = rootView.findViewById(id);
      if (tvTopRightTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // Reaching here means all fourteen lookups succeeded; the cast requires the layout root
      // itself to be a LinearLayout.
      return new ActivityMyProfileBinding((LinearLayout) rootView, edtInfo, edtIntroduce, edtName,
          includeSetting, ivAvatar, ivTopBack, llInfo, llIntroduce, llNickName, llTopLeftBack,
          swLevel, tvTopLeftTitle, tvTopRightTitle, tvTopTitle);
    }
    // For example, a layout lacking swLevel but containing everything before it ends here with id
    // equal to R.id.swLevel, which getResourceName renders in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
