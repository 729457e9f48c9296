package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.youth.banner.Banner;

import com.ixnero.laoyang.R;

/**
 * Typed view references for R.layout.activity_article_details (the article page). tvCommentCount and rvComment are looked up by id.
 */
public final class ActivityArticleDetailsBinding {
  private final LinearLayout rootView;

  public final LinearLayout back;

  public final ImageView ivAvatar;

  public final TextView tvAuthorName;

  public final RecyclerView rvIcons;

  public final TextView tvFollow;

  public final Banner banner;

  public final TextView tvTitle;

  public final TextView tvContent;

  public final LinearLayout llScore;

  public final TextView tvScore;

  public final TextView tvScoreStatus;

  public final TextView allComments;

  public final TextView inputComment;

  public final LinearLayout like;

  public final ImageView ivLike;

  public final TextView tvLikeNum;

  public final LinearLayout collect;

  public final ImageView ivCollect;

  public final TextView tvCollectNum;

  public final TextView tvCommentNum;

  public final LinearLayout share;

  public final TextView tvShareNum;

  private ActivityArticleDetailsBinding(LinearLayout rootView, LinearLayout back, ImageView ivAvatar, TextView tvAuthorName, RecyclerView rvIcons, TextView tvFollow, Banner banner, TextView tvTitle, TextView tvContent, LinearLayout llScore, TextView tvScore, TextView tvScoreStatus, TextView allComments, TextView inputComment, LinearLayout like, ImageView ivLike, TextView tvLikeNum, LinearLayout collect, ImageView ivCollect, TextView tvCollectNum, TextView tvCommentNum, LinearLayout share, TextView tvShareNum) {
    this.rootView = rootView;
    this.back = back;
    this.ivAvatar = ivAvatar;
    this.tvAuthorName = tvAuthorName;
    this.rvIcons = rvIcons;
    this.tvFollow = tvFollow;
    this.banner = banner;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.llScore = llScore;
    this.tvScore = tvScore;
    this.tvScoreStatus = tvScoreStatus;
    this.allComments = allComments;
    this.inputComment = inputComment;
    this.like = like;
    this.ivLike = ivLike;
    this.tvLikeNum = tvLikeNum;
    this.collect = collect;
    this.ivCollect = ivCollect;
    this.tvCollectNum = tvCollectNum;
    this.tvCommentNum = tvCommentNum;
    this.share = share;
    this.tvShareNum = tvShareNum;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityArticleDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityArticleDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_article_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every view is required; the first one missing is named in the exception. */
  public static ActivityArticleDetailsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.rvIcons;
      RecyclerView rvIcons = rootView.findViewById(id);
      if (rvIcons == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.llScore;
      LinearLayout llScore = rootView.findViewById(id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvScoreStatus;
      TextView tvScoreStatus = rootView.findViewById(id);
      if (tvScoreStatus == null) {
        break missingId;
      }

      id = R.id.allComments;
      TextView allComments = rootView.findViewById(id);
      if (allComments == null) {
        break missingId;
      }

      id = R.id.inputComment;
      TextView inputComment = rootView.findViewById(id);
      if (inputComment == null) {
        break missingId;
      }

      id = R.id.like;
      LinearLayout like = rootView.findViewById(id);
      if (like == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tvLikeNum;
      TextView tvLikeNum = rootView.findViewById(id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.collect;
      LinearLayout collect = rootView.findViewById(id);
      if (collect == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView ivCollect = rootView.findViewById(id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.tvCollectNum;
      TextView tvCollectNum = rootView.findViewById(id);
      if (tvCollectNum == null) {
        break missingId;
      }

      id = R.id.tvCommentNum;
      TextView tvCommentNum = rootView.findViewById(id);
      if (tvCommentNum == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tvShareNum;
      TextView tvShareNum = rootView.findViewById(id);
      if (tvShareNum == null) {
        break missingId;
      }

      return new ActivityArticleDetailsBinding((LinearLayout) rootView, back, ivAvatar, tvAuthorName, rvIcons, tvFollow, banner, tvTitle, tvContent, llScore, tvScore, tvScoreStatus, allComments, inputComment, like, ivLike, tvLikeNum, collect, ivCollect, tvCollectNum, tvCommentNum, share, tvShareNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
