/*
 * Gives typed access to the views of the activity_my_article layout: a top bar wrapped in its own
 * binding, an article list and a refresh container. Both inflate overloads read the layout and
 * pass its root to bind, which looks up every required child in a fixed order and either returns a
 * finished binding or throws naming the first missing ID.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnero.laoyang.R;

public final class ActivityMyArticleBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopBarBinding includeMyArticle;

  @NonNull
  public final RecyclerView rvArticleList;

  @NonNull
  public final SwipeRefreshLayout swRefresh;

  private ActivityMyArticleBinding(@NonNull LinearLayout rootView,
      @NonNull TopBarBinding includeMyArticle, @NonNull RecyclerView rvArticleList,
      @NonNull SwipeRefreshLayout swRefresh) {
    this.rootView = rootView;
    this.includeMyArticle = includeMyArticle;
    this.rvArticleList = rvArticleList;
    this.swRefresh = swRefresh;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters only; attaching is
    // done by hand below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_my_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyArticleBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // A failed lookup breaks out with id still naming that view, so if both rvArticleList and
    // swRefresh are absent the message names rvArticleList.
    missingId: {
      id = R.id.includeMyArticle;
      View includeMyArticle = rootView.findViewById(id);
      if (includeMyArticle == null) {
        break missingId;
      }
      TopBarBinding binding_includeMyArticle = TopBarBinding.bind(includeMyArticle);

      id = R.id.rvArticleList;
      RecyclerView rvArticleList = rootView.findViewById(id);
      if (rvArticleList == null) {
        break missingId;
      }

      id = R.id.swRefresh;
      SwipeRefreshLayout swRefresh = rootView.findViewById(id);
      if (swRefresh == null) {
        break missingId;
      }

      // The cast expects a LinearLayout at the layout root; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityMyArticleBinding((LinearLayout) rootView, binding_includeMyArticle,
          rvArticleList, swRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
