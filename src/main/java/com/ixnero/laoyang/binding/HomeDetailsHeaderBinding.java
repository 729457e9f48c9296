/*
 * Binds the header of a detail screen: a GSY video player, a follow button, a user avatar and text
 * fields for title, name, date and follow count. Both inflate paths end in bind, which checks each
 * required id in order and throws with the resource name of the first one missing, so a returned
 * binding always carries non-null views. The root is kept for getRoot and must be a LinearLayout.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnero.laoyang.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class HomeDetailsHeaderBinding {
  private final LinearLayout rootView;

  public final Button btnFollow;

  public final StandardGSYVideoPlayer detailPlayer;

  public final ImageView ivUserIcon;

  public final TextView tvDate;

  public final TextView tvFollowNum;

  public final TextView tvTitle;

  public final TextView tvUserName;

  /**
   * llDetailsHeader and tvHomeDetailsTitle must exist for bind to succeed, but they are not kept
   * in fields.
   */
  private HomeDetailsHeaderBinding(LinearLayout rootView, Button btnFollow,
      StandardGSYVideoPlayer detailPlayer, ImageView ivUserIcon,
      LinearLayout llDetailsHeader, TextView tvDate,
      TextView tvFollowNum, TextView tvHomeDetailsTitle,
      TextView tvTitle, TextView tvUserName) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.detailPlayer = detailPlayer;
    this.ivUserIcon = ivUserIcon;
    this.tvDate = tvDate;
    this.tvFollowNum = tvFollowNum;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HomeDetailsHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeDetailsHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so passing true with no parent throws at
    // addView.
    View root = inflater.inflate(R.layout.home_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeDetailsHeaderBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run top to bottom; for example, with both tvDate and tvTitle absent, the break at
    // tvDate fires first and only it is reported.
    missingId: {
      id = R.id.btnFollow;
      Button btnFollow = (Button) rootView.findViewById(id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.detail_player;
      // The view under detail_player must be a StandardGSYVideoPlayer or a subclass, or this cast
      // throws ClassCastException before the null check runs.
      StandardGSYVideoPlayer detailPlayer = (StandardGSYVideoPlayer) rootView.findViewById(id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.ivUserIcon;
      ImageView ivUserIcon = (ImageView) rootView.findViewById(id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.llDetailsHeader;
      LinearLayout llDetailsHeader = (LinearLayout) rootView.findViewById(id);
      if (llDetailsHeader == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = (TextView) rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvFollowNum;
      TextView tvFollowNum = (TextView) rootView.findViewById(id);
      if (tvFollowNum == null) {
        break missingId;
      }

      id = R.id.tvHomeDetailsTitle;
      TextView tvHomeDetailsTitle = (TextView) rootView.findViewById(id);
      if (tvHomeDetailsTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = (TextView) rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      return new HomeDetailsHeaderBinding((LinearLayout) rootView, btnFollow, detailPlayer,
          ivUserIcon, llDetailsHeader, tvDate, tvFollowNum, tvHomeDetailsTitle, tvTitle, tvUserName);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
