/*
 * Gives typed, final access to the views of R.layout.activity_msg_details, so callers do not
 * repeat findViewById lookups. inflate builds the view tree and hands its root to bind. bind finds
 * each required child by id, passes the included top bar to TopBarBinding.bind, and then calls the
 * private constructor. A caller can also skip inflate and call bind on a tree it already has. If
 * any child is absent, bind throws instead of returning a partly filled binding.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

public final class ActivityMsgDetailsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarBinding includeMsgDetails;

  @NonNull
  public final TextView tvMsgDetailsContent;

  @NonNull
  public final TextView tvMsgDetailsDate;

  @NonNull
  public final TextView tvMsgDetailsTitle;

  /**
   * Private, so an instance only comes from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityMsgDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarBinding includeMsgDetails, @NonNull TextView content, @NonNull TextView date,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.includeMsgDetails = includeMsgDetails;
    this.tvMsgDetailsContent = content;
    this.tvMsgDetailsDate = date;
    this.tvMsgDetailsTitle = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, LayoutInflater ignores the root's
   * layout_* attributes, and the caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityMsgDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so it can build layout
    // params for the root, and attaching is done by hand below. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_msg_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be named in the error.
    int id;
    missingId: {
      id = R.id.includeMsgDetails;
      View includeMsgDetails = rootView.findViewById(id);
      if (includeMsgDetails == null) {
        break missingId;
      }
      // The included top bar is wrapped in its own nested binding before the remaining lookups
      // run.
      TopBarBinding binding_includeMsgDetails = TopBarBinding.bind(includeMsgDetails);

      id = R.id.tvMsgDetailsContent;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tvMsgDetailsDate;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.tvMsgDetailsTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMsgDetailsBinding((LinearLayout) rootView, binding_includeMsgDetails, content,
          date, title);
    }
    // id still holds the lookup that failed, so the message names the first missing view in check
    // order. getResourceName turns that id into a package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
