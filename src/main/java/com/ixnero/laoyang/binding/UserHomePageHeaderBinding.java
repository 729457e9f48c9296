/*
 * Binds the user home page header, the only layout in this set with a ConstraintLayout root. It
 * carries avatar and background images, edit and follow containers, a RecyclerView of icons, and
 * count and text TextViews for collections, fans, follows, likes, introduction and name. Callers
 * fill these through the public fields after inflate or bind. bind resolves fourteen views in a
 * fixed order and throws on the first one it cannot find. A returned instance therefore has every
 * exposed field set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

public final class UserHomePageHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ImageView ivUserBg;

  @NonNull
  public final LinearLayout llEditInfo;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final RecyclerView rvUserIcons;

  @NonNull
  public final TextView tvCollectNum;

  @NonNull
  public final TextView tvFanNum;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvFollowNum;

  @NonNull
  public final TextView tvLikeNum;

  @NonNull
  public final TextView tvUserIntroduction;

  @NonNull
  public final TextView tvUserName;

  /**
   * llInfo and llUserInfo are received here and must exist for bind to succeed, though callers
   * have no field for either.
   */
  private UserHomePageHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivUserAvatar, @NonNull ImageView ivUserBg, @NonNull LinearLayout llEditInfo,
      @NonNull LinearLayout llFollow, @NonNull LinearLayout llInfo,
      @NonNull LinearLayout llUserInfo, @NonNull RecyclerView rvUserIcons,
      @NonNull TextView tvCollectNum, @NonNull TextView tvFanNum, @NonNull TextView tvFollow,
      @NonNull TextView tvFollowNum, @NonNull TextView tvLikeNum,
      @NonNull TextView tvUserIntroduction, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserBg = ivUserBg;
    this.llEditInfo = llEditInfo;
    this.llFollow = llFollow;
    this.rvUserIcons = rvUserIcons;
    this.tvCollectNum = tvCollectNum;
    this.tvFanNum = tvFanNum;
    this.tvFollow = tvFollow;
    this.tvFollowNum = tvFollowNum;
    this.tvLikeNum = tvLikeNum;
    this.tvUserIntroduction = tvUserIntroduction;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns ConstraintLayout rather than LinearLayout, matching this layout's root type.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHomePageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the header has no container layout params and is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHomePageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. If attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.user_home_page_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserHomePageHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A null at any step jumps to the error path, discarding views already found. Order decides
    // which ID is reported when several are absent.
    missingId: {
      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = (ImageView) rootView.findViewById(id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivUserBg;
      ImageView ivUserBg = (ImageView) rootView.findViewById(id);
      if (ivUserBg == null) {
        break missingId;
      }

      id = R.id.llEditInfo;
      LinearLayout llEditInfo = (LinearLayout) rootView.findViewById(id);
      if (llEditInfo == null) {
        break missingId;
      }

      id = R.id.llFollow;
      LinearLayout llFollow = (LinearLayout) rootView.findViewById(id);
      if (llFollow == null) {
        break missingId;
      }

      // These two containers are checked like the exposed views, so removing either from the
      // layout breaks binding.
      id = R.id.llInfo;
      LinearLayout llInfo = (LinearLayout) rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.llUserInfo;
      LinearLayout llUserInfo = (LinearLayout) rootView.findViewById(id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.rvUserIcons;
      // A view under this ID that is not a RecyclerView makes the cast throw ClassCastException
      // instead of the missing-view error.
      RecyclerView rvUserIcons = (RecyclerView) rootView.findViewById(id);
      if (rvUserIcons == null) {
        break missingId;
      }

      id = R.id.tvCollectNum;
      TextView tvCollectNum = (TextView) rootView.findViewById(id);
      if (tvCollectNum == null) {
        break missingId;
      }

      id = R.id.tvFanNum;
      TextView tvFanNum = (TextView) rootView.findViewById(id);
      if (tvFanNum == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = (TextView) rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvFollowNum;
      TextView tvFollowNum = (TextView) rootView.findViewById(id);
      if (tvFollowNum == null) {
        break missingId;
      }

      id = R.id.tvLikeNum;
      TextView tvLikeNum = (TextView) rootView.findViewById(id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tvUserIntroduction;
      TextView tvUserIntroduction = (TextView) rootView.findViewById(id);
      if (tvUserIntroduction == null) {
        break missingId;
      }

      // Final lookup. Reaching the return means all fourteen views were present.
      id = R.id.tvUserName;
      TextView tvUserName = (TextView) rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root cast requires the header's top view to be a ConstraintLayout.
      return new UserHomePageHeaderBinding((ConstraintLayout) rootView, ivUserAvatar, ivUserBg,
          llEditInfo, llFollow, llInfo, llUserInfo, rvUserIcons, tvCollectNum, tvFanNum, tvFollow,
          tvFollowNum, tvLikeNum, tvUserIntroduction, tvUserName);
    }
    // id holds the failed ID. Without tvLikeNum, the message reads "Missing required view with ID:
    // com.ixnero.laoyang:id/tvLikeNum".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
