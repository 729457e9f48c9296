/*
 * Binds the score screen: an included top bar with its own nested binding, a user level area with
 * an icon, labels and a UserLevelLine, hour and minute texts, and a RecyclerView with a
 * SwipeRefreshLayout for the score list. Inflating the layout and binding an existing root both go
 * through bind. bind checks ids in a fixed order, builds the nested top-bar binding first, and
 * throws with the name of the first missing id. Fields are final and set once, so a binding always
 * reflects the views found at bind time.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnero.laoyang.R;
import com.ixnero.laoyang.ui.custom.UserLevelLine;

public final class MyScoreBinding {
  private final LinearLayout rootView;

  public final TopBarBinding includeMyScore;

  public final ImageView ivUserLevelIcon;

  public final LinearLayout llUserLevel;

  public final RecyclerView rvScoreList;

  public final SwipeRefreshLayout swRefresh;

  public final TextView tvLevel;

  public final TextView tvLevelLeft;

  public final TextView tvLevelRight;

  public final TextView tvMyHour;

  public final TextView tvMyMin;

  public final UserLevelLine userLevelLine;

  /**
   * llUserLevelTime must be present for bind to succeed but has no field, so it can only be
   * reached by a new lookup on the root.
   */
  private MyScoreBinding(LinearLayout rootView, TopBarBinding includeMyScore,
      ImageView ivUserLevelIcon, LinearLayout llUserLevel,
      LinearLayout llUserLevelTime, RecyclerView rvScoreList,
      SwipeRefreshLayout swRefresh, TextView tvLevel,
      TextView tvLevelLeft, TextView tvLevelRight, TextView tvMyHour,
      TextView tvMyMin, UserLevelLine userLevelLine) {
    this.rootView = rootView;
    this.includeMyScore = includeMyScore;
    this.ivUserLevelIcon = ivUserLevelIcon;
    this.llUserLevel = llUserLevel;
    this.rvScoreList = rvScoreList;
    this.swRefresh = swRefresh;
    this.tvLevel = tvLevel;
    this.tvLevelLeft = tvLevelLeft;
    this.tvLevelRight = tvLevelRight;
    this.tvMyHour = tvMyHour;
    this.tvMyMin = tvMyMin;
    this.userLevelLine = userLevelLine;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static MyScoreBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  public static MyScoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is honoured by an explicit addView rather than by the inflater, so bind
    // always gets the layout's own root back instead of the parent.
    View root = inflater.inflate(R.layout.activity_my_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyScoreBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The top bar comes first, so its nested binding is created before any other view is
      // checked; if includeMyScore is absent, it is the id reported.
      id = R.id.includeMyScore;
      View includeMyScore = rootView.findViewById(id);
      if (includeMyScore == null) {
        break missingId;
      }
      TopBarBinding binding_includeMyScore = TopBarBinding.bind(includeMyScore);

      id = R.id.ivUserLevelIcon;
      ImageView ivUserLevelIcon = (ImageView) rootView.findViewById(id);
      if (ivUserLevelIcon == null) {
        break missingId;
      }

      id = R.id.llUserLevel;
      LinearLayout llUserLevel = (LinearLayout) rootView.findViewById(id);
      if (llUserLevel == null) {
        break missingId;
      }

      id = R.id.llUserLevelTime;
      LinearLayout llUserLevelTime = (LinearLayout) rootView.findViewById(id);
      if (llUserLevelTime == null) {
        break missingId;
      }

      id = R.id.rvScoreList;
      RecyclerView rvScoreList = (RecyclerView) rootView.findViewById(id);
      if (rvScoreList == null) {
        break missingId;
      }

      id = R.id.swRefresh;
      SwipeRefreshLayout swRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swRefresh == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = (TextView) rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvLevelLeft;
      TextView tvLevelLeft = (TextView) rootView.findViewById(id);
      if (tvLevelLeft == null) {
        break missingId;
      }

      id = R.id.tvLevelRight;
      TextView tvLevelRight = (TextView) rootView.findViewById(id);
      if (tvLevelRight == null) {
        break missingId;
      }

      id = R.id.tvMyHour;
      TextView tvMyHour = (TextView) rootView.findViewById(id);
      if (tvMyHour == null) {
        break missingId;
      }

      id = R.id.tvMyMin;
      TextView tvMyMin = (TextView) rootView.findViewById(id);
      if (tvMyMin == null) {
        break missingId;
      }

      id = R.id.userLevelLine;
      // The view under userLevelLine must be of the custom UserLevelLine type, or this cast throws
      // ClassCastException.
      UserLevelLine userLevelLine = (UserLevelLine) rootView.findViewById(id);
      if (userLevelLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another type throws here even after
      // every lookup has succeeded.
      return new MyScoreBinding((LinearLayout) rootView, binding_includeMyScore, ivUserLevelIcon,
          llUserLevel, llUserLevelTime, rvScoreList, swRefresh, tvLevel, tvLevelLeft, tvLevelRight,
          tvMyHour, tvMyMin, userLevelLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
