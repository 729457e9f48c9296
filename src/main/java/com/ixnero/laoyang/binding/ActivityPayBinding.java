/*
 * Wraps the views of the payment screen layout so callers get typed references instead of repeated
 * lookups. Callers either inflate the layout, which hands the new root to bind, or call bind on a
 * root they already hold. bind looks up every required id in a fixed order, then either builds the
 * binding or throws, naming the first id it could not find. The binding keeps the root and the
 * views exposed as fields, and no other state.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixnero.laoyang.R;

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * all of its presence checks.
 */
public final class ActivityPayBinding {
  private final ConstraintLayout rootView;

  public final TextView amount;

  public final ImageView back;

  public final AppCompatButton confirm;

  public final ImageView rbAlipay;

  public final ImageView rbWechat;

  public final RelativeLayout rlAlipay;

  public final RelativeLayout rlWechat;

  /**
   * Receives every view bind checked, including the icons, the back row and the two currency
   * labels, but stores only the ones exposed as fields; the rest matter only as presence checks.
   */
  private ActivityPayBinding(ConstraintLayout rootView, TextView amount,
      ImageView back, AppCompatButton confirm, ImageView iconAlipay,
      ImageView iconWechat, ImageView iconYang, ImageView rbAlipay,
      ImageView rbWechat, RelativeLayout rlAlipay,
      RelativeLayout rlWechat, RelativeLayout rlback,
      TextView rmb, TextView yuan) {
    this.rootView = rootView;
    this.amount = amount;
    this.back = back;
    this.confirm = confirm;
    this.rbAlipay = rbAlipay;
    this.rbWechat = rbWechat;
    this.rlAlipay = rlAlipay;
    this.rlWechat = rlWechat;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityPayBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root is built without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  public static ActivityPayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can use it for layout params
    // while still returning the layout's own root, which bind needs; attaching is done by hand
    // afterwards. A true flag with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPayBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup records its id before searching, and any null breaks out of this block to the
    // error path below, so the first absent view in this order is the one reported; for example,
    // if amount exists but back does not, the message names back.
    missingId: {
      id = R.id.amount;
      TextView amount = (TextView) rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.confirm;
      AppCompatButton confirm = (AppCompatButton) rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.iconAlipay;
      ImageView iconAlipay = (ImageView) rootView.findViewById(id);
      if (iconAlipay == null) {
        break missingId;
      }

      id = R.id.iconWechat;
      ImageView iconWechat = (ImageView) rootView.findViewById(id);
      if (iconWechat == null) {
        break missingId;
      }

      id = R.id.iconYang;
      ImageView iconYang = (ImageView) rootView.findViewById(id);
      if (iconYang == null) {
        break missingId;
      }

      id = R.id.rbAlipay;
      ImageView rbAlipay = (ImageView) rootView.findViewById(id);
      if (rbAlipay == null) {
        break missingId;
      }

      id = R.id.rbWechat;
      ImageView rbWechat = (ImageView) rootView.findViewById(id);
      if (rbWechat == null) {
        break missingId;
      }

      id = R.id.rlAlipay;
      RelativeLayout rlAlipay = (RelativeLayout) rootView.findViewById(id);
      if (rlAlipay == null) {
        break missingId;
      }

      id = R.id.rlWechat;
      RelativeLayout rlWechat = (RelativeLayout) rootView.findViewById(id);
      if (rlWechat == null) {
        break missingId;
      }

      id = R.id.rlback;
      RelativeLayout rlback = (RelativeLayout) rootView.findViewById(id);
      if (rlback == null) {
        break missingId;
      }

      id = R.id.rmb;
      TextView rmb = (TextView) rootView.findViewById(id);
      if (rmb == null) {
        break missingId;
      }

      id = R.id.yuan;
      TextView yuan = (TextView) rootView.findViewById(id);
      if (yuan == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException; a view
      // found under an id but of another type likewise fails at its own cast above.
      return new ActivityPayBinding((ConstraintLayout) rootView, amount, back, confirm, iconAlipay,
          iconWechat, iconYang, rbAlipay, rbWechat, rlAlipay, rlWechat, rlback, rmb, yuan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
