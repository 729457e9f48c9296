/*
 * Binds activity_upload into typed fields, including a nested TopBarBinding for the included top
 * bar. inflate creates the tree unattached, optionally adds it to parent, and hands the root to
 * bind. bind checks includeUpload first and binds it through TopBarBinding.bind, then finds
 * fifteen more views in order. It stops at the first absent id and reports its resource name. Only
 * after every lookup succeeds is the root cast to LinearLayout and passed with every view to the
 * private constructor.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

/**
 * Typed view references for R.layout.activity_upload, the single-page post editor; includeUpload is the top bar.
 */
public final class UploadBinding {
  private final LinearLayout rootView;

  /**
   * Not a view but a nested binding built from the included view, so its own fields are reached
   * through it.
   */
  public final TopBarBinding includeUpload;

  public final RecyclerView rvImages;

  /**
   * ivCover and ivAddCover are two separate ImageViews, and both ids must exist.
   */
  public final ImageView ivCover;

  public final ImageView ivAddCover;

  public final EditText etTitle;

  public final TextView tvTitleNum;

  public final EditText etDepict;

  public final TextView tvDepictNum;

  public final RecyclerView rvTag;

  /**
   * The three switches are androidx SwitchCompat; a framework android.widget.Switch is not a
   * subclass and would fail the assignment cast.
   */
  public final SwitchCompat swOriginal;

  public final SwitchCompat swScore;

  public final SwitchCompat swDraft;

  public final CheckBox cbAgree;

  public final TextView tvPrivacy;

  /**
   * Typed AppCompatButton, so the view under btnSave must be an AppCompatButton or a subclass.
   */
  public final AppCompatButton btnSave;

  public final AppCompatButton btnSubmit;

  private UploadBinding(LinearLayout rootView, TopBarBinding includeUpload, RecyclerView rvImages, ImageView ivCover, ImageView ivAddCover, EditText etTitle, TextView tvTitleNum, EditText etDepict, TextView tvDepictNum, RecyclerView rvTag, SwitchCompat swOriginal, SwitchCompat swScore, SwitchCompat swDraft, CheckBox cbAgree, TextView tvPrivacy, AppCompatButton btnSave, AppCompatButton btnSubmit) {
    this.rootView = rootView;
    this.includeUpload = includeUpload;
    this.rvImages = rvImages;
    this.ivCover = ivCover;
    this.ivAddCover = ivAddCover;
    this.etTitle = etTitle;
    this.tvTitleNum = tvTitleNum;
    this.etDepict = etDepict;
    this.tvDepictNum = tvDepictNum;
    this.rvTag = rvTag;
    this.swOriginal = swOriginal;
    this.swScore = swScore;
    this.swDraft = swDraft;
    this.cbAgree = cbAgree;
    this.tvPrivacy = tvPrivacy;
    this.btnSave = btnSave;
    this.btnSubmit = btnSubmit;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static UploadBinding inflate(LayoutInflater inflater) {
    // No parent means the root's XML layout attributes get no LayoutParams until the view is
    // added.
    return inflate(inflater, null, false);
  }

  public static UploadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_upload, parent, false);
    if (attachToParent) {
      // Added after inflating and before bind, so bind always receives the layout root, and a
      // failing bind leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Every view is required; the first one missing is named in the exception. */
  public static UploadBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.includeUpload;
      View includeUploadView = rootView.findViewById(id);
      if (includeUploadView == null) {
        break missingId;
      }
      // TopBarBinding.bind runs before any later id is checked, so whatever it throws surfaces
      // ahead of a missing rvImages or any other view.
      TopBarBinding includeUpload = TopBarBinding.bind(includeUploadView);

      id = R.id.rvImages;
      // There is no explicit cast because findViewById's generic return takes the variable's type,
      // and assigning a view of another type still throws ClassCastException.
      RecyclerView rvImages = rootView.findViewById(id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivAddCover;
      ImageView ivAddCover = rootView.findViewById(id);
      if (ivAddCover == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleNum;
      TextView tvTitleNum = rootView.findViewById(id);
      if (tvTitleNum == null) {
        break missingId;
      }

      id = R.id.etDepict;
      EditText etDepict = rootView.findViewById(id);
      if (etDepict == null) {
        break missingId;
      }

      id = R.id.tvDepictNum;
      TextView tvDepictNum = rootView.findViewById(id);
      if (tvDepictNum == null) {
        break missingId;
      }

      id = R.id.rvTag;
      RecyclerView rvTag = rootView.findViewById(id);
      if (rvTag == null) {
        break missingId;
      }

      id = R.id.swOriginal;
      SwitchCompat swOriginal = rootView.findViewById(id);
      if (swOriginal == null) {
        break missingId;
      }

      id = R.id.swScore;
      SwitchCompat swScore = rootView.findViewById(id);
      if (swScore == null) {
        break missingId;
      }

      id = R.id.swDraft;
      SwitchCompat swDraft = rootView.findViewById(id);
      if (swDraft == null) {
        break missingId;
      }

      id = R.id.cbAgree;
      CheckBox cbAgree = rootView.findViewById(id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      AppCompatButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The root cast comes last, after TopBarBinding.bind and all lookups, so a wrong root type
      // fails only once every id is present.
      return new UploadBinding((LinearLayout) rootView, includeUpload, rvImages, ivCover, ivAddCover, etTitle, tvTitleNum, etDepict, tvDepictNum, rvTag, swOriginal, swScore, swDraft, cbAgree, tvPrivacy, btnSave, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only by a break, so id names the first missing view, including includeUpload itself.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
