/*
 * Binds fragment_video_play into twenty-three final typed view fields, including a VideoPlayer, a
 * LikeButton, a LikeLayout and an ExpandableTextView. inflate passes the unattached root to bind.
 * bind checks the follow button, casts the root to ConstraintLayout, then looks up the other
 * twenty-two ids in order. The first absent id stops the walk and is reported by its resource
 * name, while a view of the wrong type throws ClassCastException from its cast. A full walk hands
 * every reference to the private constructor, and getRoot later returns the root.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.github.like.LikeButton;
import com.ixnero.laoyang.R;
import com.ixnero.widget.LikeLayout;
import com.ixnero.widget.VideoPlayer;

/**
 * Typed view references for R.layout.fragment_video_play. The layout's root must be a
 * ConstraintLayout. The constructor is private, so instances come only from bind.
 */
public final class FragmentVideoPlayBinding {
  private final ConstraintLayout rootView;

  public final Button btnFollow;

  /**
   * Typed as TextView, so an EditText under etComment2 also passes the cast, since EditText
   * extends TextView; only TextView methods are reachable without a further cast.
   */
  public final TextView etComment2;

  public final ImageView ivCollect;

  public final ImageView ivShare;

  public final ImageView ivComment;

  /**
   * Cast to the LikeButton type from com.github.like, so the view under ivLike must be that class
   * or a subclass.
   */
  public final LikeButton ivLike;

  /**
   * The view under ivSpeed must be a FrameLayout or a subclass, not an ImageView.
   */
  public final FrameLayout ivSpeed;

  public final ImageView ivUserIcon;

  public final LikeLayout likeLayout;

  public final LinearLayout llScore;

  public final LinearLayout llShare;

  /**
   * A RecyclerView whose adapter and layout manager are not set here; bind only finds it.
   */
  public final RecyclerView rvLevelIcon;

  public final TextView tvCollectNum;

  public final TextView tvCommentNum;

  /**
   * tvFollowed is a separate view from btnFollow, and both ids are required.
   */
  public final TextView tvFollowed;

  /**
   * Holds the same object bind cast, so the library's own methods are available on it without a
   * cast.
   */
  public final ExpandableTextView tvIntroduction;

  public final TextView tvLikeNum;

  public final TextView tvScore;

  public final TextView tvScoreStatus;

  public final TextView tvShareNum;

  public final TextView tvTitle;

  public final TextView tvUserName;

  /**
   * The last id checked, so a layout missing only this view still runs every earlier lookup before
   * failing.
   */
  public final VideoPlayer videoPlayer;

  /**
   * Takes each view bind has already checked; several neighbouring parameters share the type
   * TextView or ImageView, so a swapped argument in bind would compile and silently bind the wrong
   * view.
   */
  private FragmentVideoPlayBinding(ConstraintLayout rootView, Button btnFollow,
      ConstraintLayout rootView2, TextView etComment2,
      ImageView ivCollect, ImageView ivComment, LikeButton ivLike,
      ImageView ivShare, FrameLayout ivSpeed, ImageView ivUserIcon,
      LikeLayout likeLayout, LinearLayout llScore, LinearLayout llShare,
      RecyclerView rvLevelIcon, TextView tvCollectNum,
      TextView tvCommentNum, TextView tvFollowed,
      ExpandableTextView tvIntroduction, TextView tvLikeNum,
      TextView tvScore, TextView tvScoreStatus, TextView tvShareNum,
      TextView tvTitle, TextView tvUserName, VideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.etComment2 = etComment2;
    this.ivCollect = ivCollect;
    this.ivShare = ivShare;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.ivSpeed = ivSpeed;
    this.ivUserIcon = ivUserIcon;
    this.likeLayout = likeLayout;
    this.llScore = llScore;
    this.llShare = llShare;
    this.rvLevelIcon = rvLevelIcon;
    this.tvCollectNum = tvCollectNum;
    this.tvCommentNum = tvCommentNum;
    this.tvFollowed = tvFollowed;
    this.tvIntroduction = tvIntroduction;
    this.tvLikeNum = tvLikeNum;
    this.tvScore = tvScore;
    this.tvScoreStatus = tvScoreStatus;
    this.tvShareNum = tvShareNum;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.videoPlayer = videoPlayer;
  }

  /**
   * Returns the layout root that bind received, never the parent passed to inflate.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching and then adds the view by hand, so bind always gets the layout's
   * own root; attaching during inflation would return the parent instead. parent may be null only
   * when attachToParent is false, otherwise addView throws.
   */
  public static FragmentVideoPlayBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_play, parent, false);
    if (attachToParent) {
      // parent.addView runs before bind, so a bind failure leaves the root already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every view by id and stops at the first absent one. A layout edit that drops or
   * renames an id therefore fails here with its name, not later as a null field.
   */
  public static FragmentVideoPlayBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break out of this block skips the return and falls through to the throw below, with id
    // still naming the view that was not found.
    missingId: {
      id = R.id.btnFollow;
      // If a view exists under the id but has another type, this cast throws ClassCastException
      // instead of the missing-view error.
      Button btnFollow = (Button) rootView.findViewById(id);
      if (btnFollow == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root of another type fails with
      // ClassCastException even when every id is present.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      // From here on the root is known to be a ConstraintLayout; a missing btnFollow is still
      // reported before the root type is checked.
      id = R.id.etComment2;
      TextView etComment2 = (TextView) rootView.findViewById(id);
      if (etComment2 == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView ivCollect = (ImageView) rootView.findViewById(id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = (ImageView) rootView.findViewById(id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivLike;
      LikeButton ivLike = (LikeButton) rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = (ImageView) rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivSpeed;
      FrameLayout ivSpeed = (FrameLayout) rootView.findViewById(id);
      if (ivSpeed == null) {
        break missingId;
      }

      id = R.id.ivUserIcon;
      ImageView ivUserIcon = (ImageView) rootView.findViewById(id);
      // Every lookup searches from the root down and returns the first match, so an id repeated
      // deeper in the tree binds whichever view is reached first.
      if (ivUserIcon == null) {
        break missingId;
      }

      // LikeLayout comes from com.ixnero.widget, so the layout must declare that class under
      // likeLayout.
      id = R.id.likeLayout;
      LikeLayout likeLayout = (LikeLayout) rootView.findViewById(id);
      if (likeLayout == null) {
        break missingId;
      }

      id = R.id.llScore;
      LinearLayout llScore = (LinearLayout) rootView.findViewById(id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = (LinearLayout) rootView.findViewById(id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.rvLevelIcon;
      RecyclerView rvLevelIcon = (RecyclerView) rootView.findViewById(id);
      if (rvLevelIcon == null) {
        break missingId;
      }

      // The four counters tvCollectNum, tvCommentNum, tvLikeNum and tvShareNum are plain
      // TextViews, so any count shown there is text set by callers.
      id = R.id.tvCollectNum;
      TextView tvCollectNum = (TextView) rootView.findViewById(id);
      if (tvCollectNum == null) {
        break missingId;
      }

      id = R.id.tvCommentNum;
      TextView tvCommentNum = (TextView) rootView.findViewById(id);
      if (tvCommentNum == null) {
        break missingId;
      }

      id = R.id.tvFollowed;
      TextView tvFollowed = (TextView) rootView.findViewById(id);
      if (tvFollowed == null) {
        break missingId;
      }

      // ExpandableTextView comes from the expandable text library; a plain TextView under
      // tvIntroduction fails this cast.
      id = R.id.tvIntroduction;
      ExpandableTextView tvIntroduction = (ExpandableTextView) rootView.findViewById(id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tvLikeNum;
      TextView tvLikeNum = (TextView) rootView.findViewById(id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = (TextView) rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvScoreStatus;
      TextView tvScoreStatus = (TextView) rootView.findViewById(id);
      if (tvScoreStatus == null) {
        break missingId;
      }

      id = R.id.tvShareNum;
      TextView tvShareNum = (TextView) rootView.findViewById(id);
      if (tvShareNum == null) {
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

      // VideoPlayer is the com.ixnero.widget class; a different player view under this id throws
      // ClassCastException here.
      id = R.id.videoPlayer;
      VideoPlayer videoPlayer = (VideoPlayer) rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as rootView2.
      return new FragmentVideoPlayBinding((ConstraintLayout) rootView, btnFollow, rootView2, etComment2,
          ivCollect, ivComment, ivLike, ivShare, ivSpeed, ivUserIcon, likeLayout, llScore,
          llShare, rvLevelIcon, tvCollectNum, tvCommentNum, tvFollowed, tvIntroduction, tvLikeNum,
          tvScore, tvScoreStatus, tvShareNum, tvTitle, tvUserName, videoPlayer);
    }
    // getResourceName turns the numeric id into a "package:type/name" string for the message. An
    // id unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a catch for ClassCastException from the casts above does
    // not cover it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
