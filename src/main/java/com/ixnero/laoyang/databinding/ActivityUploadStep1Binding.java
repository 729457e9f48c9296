/*
 * Gives typed access to the views of the activity_upload_step1 layout. inflate builds the view
 * tree, optionally adds it to a parent, and passes its root to bind; bind can also take a root
 * that was inflated some other way. bind looks up every required id in a fixed order, stops at the
 * first one that is absent and throws an exception naming it, and otherwise hands all the views to
 * the private constructor. The included top bar is bound partway through that walk by
 * TopBarBinding.bind.
 */
package com.ixnero.laoyang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;
import com.ixnero.laoyang.binding.TopBarBinding;

/**
 * Holds the views of activity_upload_step1 once bind has found every one of them. All fields are
 * set once in the constructor and never change after that.
 */
public final class ActivityUploadStep1Binding {
  /**
   * Kept private and returned by getRoot; it is the same view that bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDepict;

  @NonNull
  public final EditText etTitle;

  /**
   * Not a View but a nested binding that TopBarBinding.bind built over the included view, so the
   * top bar's own views are reached through its fields.
   */
  @NonNull
  public final TopBarBinding includeUpload;

  @NonNull
  public final RadioButton rbIdea;

  @NonNull
  public final RecyclerView rvImg;

  @NonNull
  public final LinearLayout saveDraftLayout;

  @NonNull
  public final TextView tvDepictNum;

  @NonNull
  public final TextView nextStepText;

  @NonNull
  public final TextView tvTitleNum;

  @NonNull
  public final ImageView videoAddIv;

  @NonNull
  public final RelativeLayout videoAddRl;

  @NonNull
  public final TextView videoAddTv;

  @NonNull
  public final ImageView videoCover;

  /**
   * Takes every view bind found, in bind's lookup order. bind has already turned away nulls, so
   * each argument is non-null. Only some arguments are kept in fields, but bind still requires all
   * of them to exist in the layout.
   */
  private ActivityUploadStep1Binding(@NonNull LinearLayout rootView, @NonNull EditText etDepictEdit,
      @NonNull EditText etTitleEdit, @NonNull TopBarBinding uploadInclude,
      @NonNull RadioButton ganRadioButton, @NonNull RadioButton ideaRadio,
      @NonNull RadioGroup categoryGroup, @NonNull RecyclerView imageList,
      @NonNull LinearLayout saveDraftLayout, @NonNull TextView depictCountText,
      @NonNull TextView nextStepText, @NonNull TextView tagTitleText, @NonNull TextView titleNumText,
      @NonNull ImageView videoAddIcon, @NonNull RelativeLayout videoAddLayout,
      @NonNull TextView videoAddText, @NonNull ImageView videoCoverImage) {
    this.rootView = rootView;
    this.etDepict = etDepictEdit;
    this.etTitle = etTitleEdit;
    // Of the seventeen arguments, ganRadioButton, categoryGroup and tagTitleText are not stored,
    // so code using this binding can't reach rbGan, rgCate or tvTagTitle through it.
    this.includeUpload = uploadInclude;
    this.rbIdea = ideaRadio;
    this.rvImg = imageList;
    this.saveDraftLayout = saveDraftLayout;
    this.tvDepictNum = depictCountText;
    this.nextStepText = nextStepText;
    this.tvTitleNum = titleNumText;
    this.videoAddIv = videoAddIcon;
    this.videoAddRl = videoAddLayout;
    this.videoAddTv = videoAddText;
    this.videoCover = videoCoverImage;
  }

  /**
   * This is the view to pass to setContentView or return from onCreateView. Every other field was
   * found by findViewById on it, so each one is this view or one of its descendants.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached, so the
   * caller has to attach it, for example with setContentView.
   */
  @NonNull
  public static ActivityUploadStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind expects. parent is
    // still used for the root's layout params.
    View root = inflater.inflate(R.layout.activity_upload_step1, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only root and its descendants, so views that sit elsewhere in parent never
    // satisfy a lookup.
    return bind(root);
  }

  /**
   * Any view can be passed, such as one inflated elsewhere, as long as it holds all the required
   * ids. Each cast trusts the layout: an id on a view of another type throws ClassCastException
   * rather than the missing-view error. For example, if no view has etTitle, etDepict is still
   * found first, id then holds R.id.etTitle, the block is left, and the message ends with that
   * resource's full name in the form package:id/etTitle.
   */
  @NonNull
  public static ActivityUploadStep1Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the id that failed. Reaching the return
    // means every view was found.
    missingId: {
      id = R.id.etDepict;
      EditText etDepictEdit = (EditText) rootView.findViewById(id);
      if (etDepictEdit == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitleEdit = (EditText) rootView.findViewById(id);
      if (etTitleEdit == null) {
        break missingId;
      }

      id = R.id.includeUpload;
      // Fetched as a plain View because bind only needs to know it exists before handing it on.
      View includeUpload = rootView.findViewById(id);
      if (includeUpload == null) {
        break missingId;
      }
      // The include is looked up by its own id first, so a missing include is reported under
      // includeUpload before TopBarBinding.bind runs.
      TopBarBinding uploadInclude = TopBarBinding.bind(includeUpload);

      id = R.id.rbGan;
      RadioButton ganRadioButton = (RadioButton) rootView.findViewById(id);
      if (ganRadioButton == null) {
        break missingId;
      }

      id = R.id.rbIdea;
      RadioButton ideaRadio = (RadioButton) rootView.findViewById(id);
      if (ideaRadio == null) {
        break missingId;
      }

      id = R.id.rgCate;
      RadioGroup categoryGroup = (RadioGroup) rootView.findViewById(id);
      if (categoryGroup == null) {
        break missingId;
      }

      id = R.id.rvImg;
      RecyclerView imageList = (RecyclerView) rootView.findViewById(id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.saveDraft;
      LinearLayout saveDraftLayout = (LinearLayout) rootView.findViewById(id);
      if (saveDraftLayout == null) {
        break missingId;
      }

      id = R.id.tvDepictNum;
      TextView depictCountText = (TextView) rootView.findViewById(id);
      if (depictCountText == null) {
        break missingId;
      }

      id = R.id.tvNextStep;
      TextView nextStepText = (TextView) rootView.findViewById(id);
      if (nextStepText == null) {
        break missingId;
      }

      id = R.id.tvTagTitle;
      TextView tagTitleText = (TextView) rootView.findViewById(id);
      if (tagTitleText == null) {
        break missingId;
      }

      id = R.id.tvTitleNum;
      TextView titleNumText = (TextView) rootView.findViewById(id);
      if (titleNumText == null) {
        break missingId;
      }

      id = R.id.videoAddIv;
      ImageView videoAddIcon = (ImageView) rootView.findViewById(id);
      if (videoAddIcon == null) {
        break missingId;
      }

      id = R.id.videoAddRl;
      RelativeLayout videoAddLayout = (RelativeLayout) rootView.findViewById(id);
      if (videoAddLayout == null) {
        break missingId;
      }

      id = R.id.videoAddTv;
      TextView videoAddText = (TextView) rootView.findViewById(id);
      if (videoAddText == null) {
        break missingId;
      }

      id = R.id.videoCover;
      ImageView videoCoverImage = (ImageView) rootView.findViewById(id);
      if (videoCoverImage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a LinearLayout.
      return new ActivityUploadStep1Binding((LinearLayout) rootView, etDepictEdit, etTitleEdit,
          uploadInclude, ganRadioButton, ideaRadio, categoryGroup, imageList, saveDraftLayout,
          depictCountText, nextStepText, tagTitleText, titleNumText, videoAddIcon, videoAddLayout,
          videoAddText, videoCoverImage);
    }
    // If id has no entry in the resources, getResourceName throws Resources.NotFoundException in
    // place of this message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means a caller never holds a binding with a missing
    // field, even though the exception type is NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
