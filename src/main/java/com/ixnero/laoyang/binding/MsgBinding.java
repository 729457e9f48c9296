/*
 * Binds the message screen layout: four message-type rows with their icons, plus an included top
 * bar that gets its own nested binding. Only the three-argument inflate exists, so callers must
 * supply the parent and the attach flag. bind checks every required id in a set order, builds the
 * nested TopBarBinding from the included view partway through, and throws naming the first missing
 * id, so a returned binding holds no null views.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnero.laoyang.R;

public final class MsgBinding {
  private final LinearLayout rootView;

  /**
   * A nested binding built by TopBarBinding.bind from the view under the includeMsg id, rather
   * than a plain view.
   */
  public final TopBarBinding includeMsg;

  public final ImageView ivMsgTypeAddFans;

  public final ImageView ivMsgTypeAddFansBg;

  public final ImageView ivMsgTypeComment;

  public final ImageView ivMsgTypeCommentBg;

  public final ImageView ivMsgTypeLikeBg;

  public final ImageView ivMsgTypeNotification;

  public final ImageView ivMsgTypeNotificationBg;

  public final LinearLayout llMsgTypeAddFans;

  public final LinearLayout llMsgTypeComment;

  public final LinearLayout llMsgTypeLike;

  public final LinearLayout llMsgTypeNotification;

  /**
   * flContent is required by bind but not stored, so it can only be reached by a new lookup on the
   * root.
   */
  private MsgBinding(LinearLayout rootView, FrameLayout flContent,
      TopBarBinding includeMsg, ImageView ivMsgTypeAddFans,
      ImageView ivMsgTypeAddFansBg, ImageView ivMsgTypeComment,
      ImageView ivMsgTypeCommentBg, ImageView ivMsgTypeLikeBg,
      ImageView ivMsgTypeNotification, ImageView ivMsgTypeNotificationBg,
      LinearLayout llMsgTypeAddFans, LinearLayout llMsgTypeComment,
      LinearLayout llMsgTypeLike, LinearLayout llMsgTypeNotification) {
    this.rootView = rootView;
    this.includeMsg = includeMsg;
    this.ivMsgTypeAddFans = ivMsgTypeAddFans;
    this.ivMsgTypeAddFansBg = ivMsgTypeAddFansBg;
    this.ivMsgTypeComment = ivMsgTypeComment;
    this.ivMsgTypeCommentBg = ivMsgTypeCommentBg;
    this.ivMsgTypeLikeBg = ivMsgTypeLikeBg;
    this.ivMsgTypeNotification = ivMsgTypeNotification;
    this.ivMsgTypeNotificationBg = ivMsgTypeNotificationBg;
    this.llMsgTypeAddFans = llMsgTypeAddFans;
    this.llMsgTypeComment = llMsgTypeComment;
    this.llMsgTypeLike = llMsgTypeLike;
    this.llMsgTypeNotification = llMsgTypeNotification;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MsgBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated against parent for its layout params but not attached here; with
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.frgament_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MsgBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.flContent;
      FrameLayout flContent = (FrameLayout) rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.includeMsg;
      // Looked up as a plain View because the included layout's root is handed whole to
      // TopBarBinding.bind rather than cast.
      View includeMsg = rootView.findViewById(id);
      if (includeMsg == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so anything it throws surfaces
      // ahead of a later missing id in this layout.
      TopBarBinding binding_includeMsg = TopBarBinding.bind(includeMsg);

      id = R.id.ivMsgTypeAddFans;
      ImageView ivMsgTypeAddFans = (ImageView) rootView.findViewById(id);
      if (ivMsgTypeAddFans == null) {
        break missingId;
      }

      id = R.id.ivMsgTypeAddFansBg;
      ImageView ivMsgTypeAddFansBg = (ImageView) rootView.findViewById(id);
      if (ivMsgTypeAddFansBg == null) {
        break missingId;
      }

      id = R.id.ivMsgTypeComment;
      ImageView ivMsgTypeComment = (ImageView) rootView.findViewById(id);
      if (ivMsgTypeComment == null) {
        break missingId;
      }

      id = R.id.ivMsgTypeCommentBg;
      ImageView ivMsgTypeCommentBg = (ImageView) rootView.findViewById(id);
      if (ivMsgTypeCommentBg == null) {
        break missingId;
      }

      // The like row has only a background icon here, while the add-fans, comment and notification
      // rows each also have a foreground icon.
      id = R.id.ivMsgTypeLikeBg;
      ImageView ivMsgTypeLikeBg = (ImageView) rootView.findViewById(id);
      if (ivMsgTypeLikeBg == null) {
        break missingId;
      }

      id = R.id.ivMsgTypeNotification;
      ImageView ivMsgTypeNotification = (ImageView) rootView.findViewById(id);
      if (ivMsgTypeNotification == null) {
        break missingId;
      }

      id = R.id.ivMsgTypeNotificationBg;
      ImageView ivMsgTypeNotificationBg = (ImageView) rootView.findViewById(id);
      if (ivMsgTypeNotificationBg == null) {
        break missingId;
      }

      id = R.id.llMsgTypeAddFans;
      LinearLayout llMsgTypeAddFans = (LinearLayout) rootView.findViewById(id);
      if (llMsgTypeAddFans == null) {
        break missingId;
      }

      id = R.id.llMsgTypeComment;
      LinearLayout llMsgTypeComment = (LinearLayout) rootView.findViewById(id);
      if (llMsgTypeComment == null) {
        break missingId;
      }

      id = R.id.llMsgTypeLike;
      LinearLayout llMsgTypeLike = (LinearLayout) rootView.findViewById(id);
      if (llMsgTypeLike == null) {
        break missingId;
      }

      id = R.id.llMsgTypeNotification;
      LinearLayout llMsgTypeNotification = (LinearLayout) rootView.findViewById(id);
      if (llMsgTypeNotification == null) {
        break missingId;
      }

      return new MsgBinding((LinearLayout) rootView, flContent, binding_includeMsg, ivMsgTypeAddFans,
          ivMsgTypeAddFansBg, ivMsgTypeComment, ivMsgTypeCommentBg, ivMsgTypeLikeBg,
          ivMsgTypeNotification, ivMsgTypeNotificationBg, llMsgTypeAddFans, llMsgTypeComment,
          llMsgTypeLike, llMsgTypeNotification);
    }
    // id still holds the value set just before the failed lookup; for example, if every earlier
    // view was found, it is llMsgTypeLike, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
