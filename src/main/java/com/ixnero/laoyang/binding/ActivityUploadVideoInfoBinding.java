/*
 * Wraps one inflated activity_upload_video_info tree and exposes typed references to its views, so
 * callers skip repeated lookups. Both inflate overloads lead into bind. bind walks the ids in a
 * fixed order and casts each view to its expected type. It then either builds the binding through
 * the private constructor or throws, naming the first absent id. getRoot returns the same root
 * that bind received, and instances hold no state beyond these final references, so a binding
 * stays tied to the tree it was created from.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Holds the views of activity_upload_video_info. The root must be a RelativeLayout.
 */
public final class ActivityUploadVideoInfoBinding {
  /**
   * Kept private and reachable only through getRoot, so callers get the root already typed as a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageView ivSelected;

  @NonNull
  public final ImageView ivTopBack;

  @NonNull
  public final LinearLayout topLeftBackLayout;

  /**
   * Found under R.id.rvCover, so the field name and the layout id differ; search the layout for
   * rvCover when editing it.
   */
  @NonNull
  public final RecyclerView coverList;

  /**
   * Bound from R.id.toolBar, whose capital B differs from this field's name.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTopRightTitle;

  @NonNull
  public final TextView tvTopTitle;

  /**
   * descText and topLeftTitleText are required by bind but not kept in fields.
   */
  private ActivityUploadVideoInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageView selectedImage, @NonNull ImageView topBackIcon,
      @NonNull LinearLayout topLeftBackLayout, @NonNull RecyclerView coverList,
      @NonNull Toolbar toolbar, @NonNull TextView descText, @NonNull TextView topLeftTitleText,
      @NonNull TextView topRightTitleText, @NonNull TextView topTitleText) {
    this.rootView = rootView;
    this.ivSelected = selectedImage;
    this.ivTopBack = topBackIcon;
    this.topLeftBackLayout = topLeftBackLayout;
    this.coverList = coverList;
    this.toolbar = toolbar;
    this.tvTopRightTitle = topRightTitleText;
    this.tvTopTitle = topTitleText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes get no LayoutParams until something adds
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_upload_video_info, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so a bind failure still leaves it inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadVideoInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed check jump past the return to the throw below with id
    // still set; passing all nine checks leaves through the return instead.
    missingId: {
      id = R.id.ivSelected;
      // The view must be the cropper library's CropImageView; any other image view fails this
      // cast.
      CropImageView selectedImage = (CropImageView) rootView.findViewById(id);
      if (selectedImage == null) {
        break missingId;
      }

      id = R.id.ivTopBack;
      ImageView topBackIcon = (ImageView) rootView.findViewById(id);
      if (topBackIcon == null) {
        break missingId;
      }

      id = R.id.ll_top_left_back;
      LinearLayout topLeftBackLayout = (LinearLayout) rootView.findViewById(id);
      if (topLeftBackLayout == null) {
        break missingId;
      }

      id = R.id.rvCover;
      RecyclerView coverList = (RecyclerView) rootView.findViewById(id);
      if (coverList == null) {
        break missingId;
      }

      id = R.id.toolBar;
      // This cast is to the androidx Toolbar. A framework android.widget.Toolbar in the layout
      // would throw a ClassCastException.
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView descText = (TextView) rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_top_left_title;
      TextView topLeftTitleText = (TextView) rootView.findViewById(id);
      if (topLeftTitleText == null) {
        break missingId;
      }

      id = R.id.tvTopRightTitle;
      TextView topRightTitleText = (TextView) rootView.findViewById(id);
      if (topRightTitleText == null) {
        break missingId;
      }

      // R.id.tv_top_title uses underscores while tvTopRightTitle does not; each id must match the
      // layout exactly.
      id = R.id.tv_top_title;
      TextView topTitleText = (TextView) rootView.findViewById(id);
      if (topTitleText == null) {
        break missingId;
      }

      // Arguments follow bind's lookup order, and the root cast requires a RelativeLayout.
      return new ActivityUploadVideoInfoBinding((RelativeLayout) rootView, selectedImage, topBackIcon,
          topLeftBackLayout, coverList, toolbar, descText, topLeftTitleText, topRightTitleText,
          topTitleText);
    }
    // Reports the first missing view by resource name. An unnamed id throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing null was dereferenced, so
    // callers that catch by type must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
