/*
 * Binds activity_member_pays into final typed view fields. The one-argument inflate delegates to
 * the three-argument one, which inflates unattached, optionally adds the root to parent, and calls
 * bind. bind walks twenty-two ids in alphabetical order, stopping at the first absent one and
 * throwing with its resource name. After every lookup succeeds, it casts the root to
 * NestedScrollView and hands all views to the private constructor, and getRoot returns that same
 * root.
 */
package com.ixnero.laoyang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.ixnero.laoyang.R;

/**
 * Holds typed references into activity_member_pays, found once in bind. Every field is non-null,
 * because an instance is built only after each required id has been found, so callers need no null
 * checks.
 */
public final class ActivityMemberPaysBinding {
  /**
   * Kept private; getRoot hands it out already typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView amount;

  /**
   * Bound from R.id.back, which must be a LinearLayout in the layout, not an ImageView or a
   * button.
   */
  @NonNull
  public final LinearLayout back;

  @NonNull
  public final CheckBox cbVip;

  @NonNull
  public final TextView couponAmount;

  @NonNull
  public final TextView couponDesc;

  @NonNull
  public final TextView couponName;

  /**
   * ivAvatar and ivLocation are plain ImageViews; any images they show are set by callers, not
   * here.
   */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout llCoupon;

  @NonNull
  public final TextView name;

  /**
   * Bound from R.id.order and typed AppCompatButton, so the view must be that class or a subclass.
   */
  @NonNull
  public final AppCompatButton order;

  /**
   * originAmount and amount are separate TextViews, and bind sets no text in either.
   */
  @NonNull
  public final TextView originAmount;

  @NonNull
  public final TextView tvDescription;

  /**
   * Typed TextView; any link or click handling on this text is left to callers.
   */
  @NonNull
  public final TextView tvUserAgreement;

  /**
   * The last id in the lookup order, so it is reached only when all twenty-one earlier views
   * exist.
   */
  @NonNull
  public final TextView tvVipInfo;

  /**
   * Receives every view that bind requires, but keeps only some in fields. cbCoupon, imIn,
   * llAvatar, llLocation and llPriceInfo must still exist in the layout, or bind throws.
   */
  private ActivityMemberPaysBinding(@NonNull NestedScrollView rootView, @NonNull TextView address,
      @NonNull TextView amount, @NonNull LinearLayout back, @NonNull CheckBox cbCoupon,
      @NonNull CheckBox cbVip, @NonNull TextView couponAmount, @NonNull TextView couponDesc,
      @NonNull TextView couponName, @NonNull TextView imIn, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivLocation, @NonNull TextView label, @NonNull LinearLayout llAvatar,
      @NonNull LinearLayout llCoupon, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llPriceInfo, @NonNull TextView name, @NonNull AppCompatButton order,
      @NonNull TextView originAmount, @NonNull TextView tvDescription,
      @NonNull TextView tvUserAgreement, @NonNull TextView tvVipInfo) {
    // Stored as passed; bind has already cast it, so it is the same object bind was given.
    this.rootView = rootView;
    this.address = address;
    this.amount = amount;
    this.back = back;
    this.cbVip = cbVip;
    this.couponAmount = couponAmount;
    this.couponDesc = couponDesc;
    this.couponName = couponName;
    this.ivAvatar = ivAvatar;
    this.ivLocation = ivLocation;
    this.label = label;
    this.llCoupon = llCoupon;
    this.name = name;
    this.order = order;
    this.originAmount = originAmount;
    this.tvDescription = tvDescription;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVipInfo = tvVipInfo;
  }

  /**
   * Returns the root bind received, never the parent passed to inflate.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from the XML are not turned into
   * LayoutParams until the view is added somewhere.
   */
  @NonNull
  public static ActivityMemberPaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberPaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the parent build the root's LayoutParams. It
    // also keeps the return value as the inflated root rather than the parent, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_member_pays, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException. The view is
    // added before bind runs, so a failing bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the layout's root; each lookup searches the root and its descendants. Ids are checked in
   * the order below and only the first missing one is reported. The root must be a
   * NestedScrollView, or the cast at the end throws ClassCastException after every lookup has
   * passed.
   */
  @NonNull
  public static ActivityMemberPaysBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be named in the error.
    int id;
    // Lookups run alphabetically by id, so a missing address is reported before a missing
    // tvVipInfo even if both are absent.
    missingId: {
      id = R.id.address;
      // There is no explicit cast because the generic findViewById takes the variable's type, and
      // a view of another type still throws ClassCastException on assignment.
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.back;
      // back is checked third, so a layout that renames it fails before any coupon or avatar view
      // is looked up.
      LinearLayout back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cbCoupon;
      CheckBox cbCoupon = rootView.findViewById(id);
      if (cbCoupon == null) {
        break missingId;
      }

      id = R.id.cbVip;
      CheckBox cbVip = rootView.findViewById(id);
      if (cbVip == null) {
        break missingId;
      }

      id = R.id.couponAmount;
      TextView couponAmount = rootView.findViewById(id);
      if (couponAmount == null) {
        break missingId;
      }

      id = R.id.couponDesc;
      TextView couponDesc = rootView.findViewById(id);
      if (couponDesc == null) {
        break missingId;
      }

      id = R.id.couponName;
      TextView couponName = rootView.findViewById(id);
      if (couponName == null) {
        break missingId;
      }

      // imIn is typed TextView, so any TextView subclass, such as a Button or EditText, passes
      // under this id.
      id = R.id.imIn;
      TextView imIn = rootView.findViewById(id);
      if (imIn == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivLocation;
      ImageView ivLocation = rootView.findViewById(id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.label;
      // findViewById returns the first match in a depth-first walk from the root, so if a nested
      // part of the tree reuses a generic id such as label, name or address, the earlier view is
      // bound.
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.llAvatar;
      LinearLayout llAvatar = rootView.findViewById(id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.llCoupon;
      LinearLayout llCoupon = rootView.findViewById(id);
      if (llCoupon == null) {
        break missingId;
      }

      id = R.id.llLocation;
      LinearLayout llLocation = rootView.findViewById(id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.llPriceInfo;
      LinearLayout llPriceInfo = rootView.findViewById(id);
      if (llPriceInfo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.order;
      AppCompatButton order = rootView.findViewById(id);
      if (order == null) {
        break missingId;
      }

      id = R.id.originAmount;
      TextView originAmount = rootView.findViewById(id);
      if (originAmount == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tvVipInfo;
      TextView tvVipInfo = rootView.findViewById(id);
      if (tvVipInfo == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the alphabetical lookup
      // order; many neighbours are TextViews, so a swapped pair would compile and bind the wrong
      // views.
      return new ActivityMemberPaysBinding((NestedScrollView) rootView, address, amount, back, cbCoupon,
          cbVip, couponAmount, couponDesc, couponName, imIn, ivAvatar, ivLocation, label,
          llAvatar, llCoupon, llLocation, llPriceInfo, name, order, originAmount, tvDescription,
          tvUserAgreement, tvVipInfo);
    }
    // This is reached only through a break, so id holds the first missing view's id. Its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException even though nothing null was dereferenced, so code
    // handling a layout that lacks an id must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
