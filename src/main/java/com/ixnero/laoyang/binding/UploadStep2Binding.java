/*
 * Wraps the activity_upload_step2 layout in a typed object. inflate builds the tree and passes its
 * root to bind. bind checks 19 ids in a fixed order and wraps the included top bar through
 * TopBarBinding.bind. It returns a binding on the LinearLayout root once every view is found. The
 * first id not found ends the search and is named in a NullPointerException. Callers then reach
 * the gan and idea lists, layouts, radio button and text views through the public final fields.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

public final class UploadStep2Binding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a TopBarBinding rather than a plain view; bind builds it with TopBarBinding.bind from
   * the view found under includeUpload.
   */
  @NonNull
  public final TopBarBinding uploadInclude;

  @NonNull
  public final LinearLayout ganLayout;

  @NonNull
  public final LinearLayout ideaLayout;

  @NonNull
  public final RadioButton formOriginRadio;

  @NonNull
  public final RecyclerView ganList;

  @NonNull
  public final RecyclerView ganDiyList;

  @NonNull
  public final RecyclerView ganFixedList;

  @NonNull
  public final RecyclerView ganSubList;

  @NonNull
  public final RecyclerView ideaList;

  @NonNull
  public final LinearLayout saveDraftLayout;

  @NonNull
  public final TextView commitText;

  @NonNull
  public final TextView tagDiyText;

  /**
   * Parameters follow bind's lookup order. Many neighbours share a type, such as the five
   * RecyclerViews and seven TextViews, so swapping two arguments still compiles but wires the
   * wrong view into a field.
   */
  private UploadStep2Binding(@NonNull LinearLayout rootView,
      @NonNull TopBarBinding uploadInclude, @NonNull LinearLayout ganLayout,
      @NonNull LinearLayout ideaLayout, @NonNull RadioButton formOriginRadio,
      @NonNull RadioButton formReshipRadio, @NonNull RadioGroup formGroup,
      @NonNull RecyclerView ganList, @NonNull RecyclerView ganDiyList,
      @NonNull RecyclerView ganFixedList, @NonNull RecyclerView ganSubList,
      @NonNull RecyclerView ideaList, @NonNull LinearLayout saveDraftLayout,
      @NonNull TextView commitText, @NonNull TextView diyTipText, @NonNull TextView ganAddText,
      @NonNull TextView ideaText, @NonNull TextView tagText, @NonNull TextView tagDiyText,
      @NonNull TextView tagTitleText) {
    this.rootView = rootView;
    this.uploadInclude = uploadInclude;
    this.ganLayout = ganLayout;
    this.ideaLayout = ideaLayout;
    this.formOriginRadio = formOriginRadio;
    this.ganList = ganList;
    this.ganDiyList = ganDiyList;
    this.ganFixedList = ganFixedList;
    this.ganSubList = ganSubList;
    this.ideaList = ideaList;
    this.saveDraftLayout = saveDraftLayout;
    this.commitText = commitText;
    this.tagDiyText = tagDiyText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets parent supply layout params while returning
    // the layout's own root for bind. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_upload_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadStep2Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.includeUpload;
      View includeUpload = rootView.findViewById(id);
      if (includeUpload == null) {
        break missingId;
      }
      // The include is first looked up by id in this tree, and only a non-null result reaches
      // TopBarBinding.bind, so a missing include is reported here as includeUpload.
      TopBarBinding uploadInclude = TopBarBinding.bind(includeUpload);

      id = R.id.llGan;
      LinearLayout ganLayout = (LinearLayout) rootView.findViewById(id);
      if (ganLayout == null) {
        break missingId;
      }

      id = R.id.llIdea;
      LinearLayout ideaLayout = (LinearLayout) rootView.findViewById(id);
      if (ideaLayout == null) {
        break missingId;
      }

      id = R.id.rbFormOrigin;
      RadioButton formOriginRadio = (RadioButton) rootView.findViewById(id);
      if (formOriginRadio == null) {
        break missingId;
      }

      id = R.id.rbFormReship;
      RadioButton formReshipRadio = (RadioButton) rootView.findViewById(id);
      if (formReshipRadio == null) {
        break missingId;
      }

      id = R.id.rgForm;
      RadioGroup formGroup = (RadioGroup) rootView.findViewById(id);
      if (formGroup == null) {
        break missingId;
      }

      // The four gan lists are checked in this order. When several are absent, the message names
      // the earliest; for example, rvGanDiy is reported ahead of rvGanSub.
      id = R.id.rvGan;
      RecyclerView ganList = (RecyclerView) rootView.findViewById(id);
      if (ganList == null) {
        break missingId;
      }

      id = R.id.rvGanDiy;
      RecyclerView ganDiyList = (RecyclerView) rootView.findViewById(id);
      if (ganDiyList == null) {
        break missingId;
      }

      id = R.id.rvGanFixed;
      RecyclerView ganFixedList = (RecyclerView) rootView.findViewById(id);
      if (ganFixedList == null) {
        break missingId;
      }

      id = R.id.rvGanSub;
      RecyclerView ganSubList = (RecyclerView) rootView.findViewById(id);
      if (ganSubList == null) {
        break missingId;
      }

      id = R.id.rvIdea;
      RecyclerView ideaList = (RecyclerView) rootView.findViewById(id);
      if (ideaList == null) {
        break missingId;
      }

      id = R.id.saveDraft;
      LinearLayout saveDraftLayout = (LinearLayout) rootView.findViewById(id);
      if (saveDraftLayout == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView commitText = (TextView) rootView.findViewById(id);
      if (commitText == null) {
        break missingId;
      }

      id = R.id.tvDiyTip;
      TextView diyTipText = (TextView) rootView.findViewById(id);
      if (diyTipText == null) {
        break missingId;
      }

      id = R.id.tvGanTj;
      TextView ganAddText = (TextView) rootView.findViewById(id);
      if (ganAddText == null) {
        break missingId;
      }

      id = R.id.tvIdea;
      TextView ideaText = (TextView) rootView.findViewById(id);
      if (ideaText == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tagText = (TextView) rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.tvTagDiy;
      TextView tagDiyText = (TextView) rootView.findViewById(id);
      if (tagDiyText == null) {
        break missingId;
      }

      id = R.id.tvTagTitle;
      TextView tagTitleText = (TextView) rootView.findViewById(id);
      if (tagTitleText == null) {
        break missingId;
      }

      // The root cast requires the layout's outermost element to be a LinearLayout. Any other type
      // throws ClassCastException here instead of the missing-view error.
      return new UploadStep2Binding((LinearLayout) rootView, uploadInclude, ganLayout, ideaLayout,
          formOriginRadio, formReshipRadio, formGroup, ganList, ganDiyList, ganFixedList, ganSubList,
          ideaList, saveDraftLayout, commitText, diyTipText, ganAddText, ideaText, tagText,
          tagDiyText, tagTitleText);
    }
    // Reached only by a break, so id is the one whose lookup returned null. getResourceName
    // expands it to a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
