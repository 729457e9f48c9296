/*
 * Binds a top bar whose root view is itself a Toolbar holding a back icon, a back container and
 * title TextViews. The setting and recommend bindings find their include by ID and pass that view
 * to bind, which builds this object from it. There is no inflate or getRoot, so an instance is
 * only made from an existing view. The toolbar field gives access to the root.
 */
package com.ixnero.laoyang.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.ixnero.laoyang.R;

public final class TopBarBinding {
  @NonNull
  public final ImageView ivTopBack;

  @NonNull
  public final LinearLayout llTopLeftBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTopRightTitle;

  @NonNull
  public final TextView tvTopTitle;

  private TopBarBinding(@NonNull Toolbar rootView, @NonNull ImageView ivTopBack,
      @NonNull LinearLayout llTopLeftBack, @NonNull Toolbar toolbar,
      @NonNull TextView tvTopLeftTitle, @NonNull TextView tvTopRightTitle,
      @NonNull TextView tvTopTitle) {
    this.ivTopBack = ivTopBack;
    this.llTopLeftBack = llTopLeftBack;
    this.toolbar = toolbar;
    this.tvTopRightTitle = tvTopRightTitle;
    this.tvTopTitle = tvTopTitle;
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivTopBack;
      ImageView ivTopBack = (ImageView) rootView.findViewById(id);
      if (ivTopBack == null) {
        break missingId;
      }

      // IDs here mix snake_case and camelCase; lookups must use these exact resource names.
      id = R.id.ll_top_left_back;
      LinearLayout llTopLeftBack = (LinearLayout) rootView.findViewById(id);
      if (llTopLeftBack == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so the view passed in must be a Toolbar or
      // ClassCastException is thrown.
      Toolbar toolbar = (Toolbar) rootView;

      // tv_top_left_title is required: bind fails if it is absent, even though no field of the
      // same name exists.
      id = R.id.tv_top_left_title;
      TextView tvTopLeftTitle = (TextView) rootView.findViewById(id);
      if (tvTopLeftTitle == null) {
        break missingId;
      }

      id = R.id.tvTopRightTitle;
      TextView tvTopRightTitle = (TextView) rootView.findViewById(id);
      if (tvTopRightTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = (TextView) rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // toolbar is passed twice because the constructor takes the root and the toolbar as separate
      // parameters, and here they are the same view.
      return new TopBarBinding(toolbar, ivTopBack, llTopLeftBack, toolbar, tvTopLeftTitle,
          tvTopRightTitle, tvTopTitle);
    }
    // id names the failed lookup, e.g. com.ixnero.laoyang:id/tv_top_title when the centre title is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
