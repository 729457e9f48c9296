/*
 * Binds the views of R.layout.fragment_my, whose root is a SwipeRefreshLayout. That root is
 * exposed twice, through getRootView and through swRefresh, and both refer to the same object, not
 * a separate lookup. inflate creates the tree and forwards its root to bind. bind resolves every
 * required id in a fixed sequence and leaves the labelled block at the first null. It then throws
 * a NullPointerException naming that id, so a binding is never built with a missing view. Callers
 * use the public fields after inflate or bind has returned.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixnero.laoyang.R;
import com.ixnero.laoyang.ui.custom.UserLevelLine;

public final class MyFragmentBinding {
  /**
   * Same instance as swRefresh; both come from the view passed to bind.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * One of five image views bound from the ids ivEnter21, ivEnter22, ivEnter31, ivEnter32 and
   * ivEnter33, each field named exactly as its id.
   */
  @NonNull
  public final ImageView ivEnter21;

  @NonNull
  public final ImageView ivEnter22;

  @NonNull
  public final ImageView ivEnter31;

  @NonNull
  public final ImageView ivEnter32;

  @NonNull
  public final ImageView ivEnter33;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final ImageView ivUserLevel2;

  @NonNull
  public final ImageView ivUserLevelIcon2;

  @NonNull
  public final ImageView ivUserSetting;

  /**
   * Every ll field is a LinearLayout found by an id of the same name. bind requires each one, so
   * removing any from the layout makes it throw.
   */
  @NonNull
  public final LinearLayout llAchieve;

  @NonNull
  public final LinearLayout llArticle;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llEarnings;

  @NonNull
  public final LinearLayout llEnter2;

  @NonNull
  public final LinearLayout llEnter3;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final LinearLayout llGrass;

  @NonNull
  public final LinearLayout llMedal;

  @NonNull
  public final LinearLayout llScore;

  @NonNull
  public final LinearLayout llUserLevel2;

  /**
   * The binding only locates this RecyclerView. Nothing here sets an adapter or layout manager, so
   * the caller must supply both before it can show items.
   */
  @NonNull
  public final RecyclerView rvLevelIcon;

  /**
   * Not looked up by id: bind assigns the root view itself, cast to SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swRefresh;

  /**
   * Every tv field is a TextView found by an id of the same name, and is checked for null in bind
   * before construction.
   */
  @NonNull
  public final TextView tvCollectCount;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvLevel2;

  @NonNull
  public final TextView tvLevel3;

  @NonNull
  public final TextView tvLevel4;

  @NonNull
  public final TextView tvMemberLeft;

  @NonNull
  public final TextView tvUserEdit;

  @NonNull
  public final TextView tvUserGoLogin;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserProfile;

  @NonNull
  public final TextView tvZanCount;

  /**
   * Typed as the app's own UserLevelLine view, so the matching layout element must be that class.
   * Otherwise the assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final UserLevelLine userLevelLine;

  /**
   * Argument order must match the call at the end of bind exactly. Many neighbouring parameters
   * share a type, so swapping two would still compile and silently bind the wrong views.
   */
  private MyFragmentBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RelativeLayout bg1,
      @NonNull RelativeLayout bg2, @NonNull ImageView ivEnter21, @NonNull ImageView ivEnter22,
      @NonNull ImageView ivEnter31, @NonNull ImageView ivEnter32, @NonNull ImageView ivEnter33,
      @NonNull ImageView ivUserIcon, @NonNull ImageView ivUserLevel2,
      @NonNull ImageView ivUserLevelIcon2, @NonNull ImageView ivUserSetting,
      @NonNull LinearLayout llAchieve, @NonNull LinearLayout llArticle,
      @NonNull LinearLayout llCollect, @NonNull LinearLayout llEarnings,
      @NonNull LinearLayout llEnter2, @NonNull LinearLayout llEnter3,
      @NonNull LinearLayout llFollow, @NonNull LinearLayout llGrass, @NonNull LinearLayout llMedal,
      @NonNull LinearLayout llMember, @NonNull LinearLayout llScore,
      @NonNull RelativeLayout llUserInfo, @NonNull LinearLayout llUserLevel2,
      @NonNull LinearLayout llUserMine, @NonNull LinearLayout myRoot,
      @NonNull RelativeLayout rlUserData, @NonNull RecyclerView rvLevelIcon,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView tvCollectCount,
      @NonNull TextView tvFansCount, @NonNull TextView tvFollowCount, @NonNull TextView tvLevel2,
      @NonNull TextView tvLevel3, @NonNull TextView tvLevel4, @NonNull LinearLayout tvLevels,
      @NonNull TextView tvMemberLeft, @NonNull TextView tvUserEdit,
      @NonNull TextView tvUserGoLogin, @NonNull TextView tvUserMember, @NonNull TextView tvUserName,
      @NonNull TextView tvUserProfile, @NonNull TextView tvZanCount,
      @NonNull UserLevelLine userLevelLine) {
    // All fields are final and assigned once. A binding keeps pointing at the views of the tree
    // passed to bind, even if that tree is later rebuilt.
    this.rootView = rootView;
    this.ivEnter21 = ivEnter21;
    this.ivEnter22 = ivEnter22;
    this.ivEnter31 = ivEnter31;
    this.ivEnter32 = ivEnter32;
    this.ivEnter33 = ivEnter33;
    this.ivUserIcon = ivUserIcon;
    this.ivUserLevel2 = ivUserLevel2;
    this.ivUserLevelIcon2 = ivUserLevelIcon2;
    this.ivUserSetting = ivUserSetting;
    this.llAchieve = llAchieve;
    this.llArticle = llArticle;
    this.llCollect = llCollect;
    this.llEarnings = llEarnings;
    this.llEnter2 = llEnter2;
    this.llEnter3 = llEnter3;
    this.llFollow = llFollow;
    this.llGrass = llGrass;
    this.llMedal = llMedal;
    this.llScore = llScore;
    this.llUserLevel2 = llUserLevel2;
    this.rvLevelIcon = rvLevelIcon;
    // refreshLayout is derived in bind from the root itself, so swRefresh and rootView alias one
    // view.
    this.swRefresh = refreshLayout;
    this.tvCollectCount = tvCollectCount;
    this.tvFansCount = tvFansCount;
    this.tvFollowCount = tvFollowCount;
    this.tvLevel2 = tvLevel2;
    this.tvLevel3 = tvLevel3;
    this.tvLevel4 = tvLevel4;
    this.tvMemberLeft = tvMemberLeft;
    this.tvUserEdit = tvUserEdit;
    this.tvUserGoLogin = tvUserGoLogin;
    this.tvUserName = tvUserName;
    this.tvUserProfile = tvUserProfile;
    this.tvZanCount = tvZanCount;
    this.userLevelLine = userLevelLine;
  }

  @NonNull
  public SwipeRefreshLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static MyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The parent is passed only so the root gets layout params from
    // it, and attaching happens below. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be named in the error.
    int id;
    // Lookups run in the order below, and that order decides which id is reported when several are
    // missing. Every check must pass before the return, so one absent id anywhere in the layout
    // makes bind throw.
    missingId: {
      // The underscored ids bg_1 and bg_2 map to camel-case locals. They are required like the
      // others, so removing either from the layout makes bind throw.
      id = R.id.bg_1;
      RelativeLayout bg1 = rootView.findViewById(id);
      if (bg1 == null) {
        break missingId;
      }

      id = R.id.bg_2;
      RelativeLayout bg2 = rootView.findViewById(id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.ivEnter21;
      ImageView ivEnter21 = rootView.findViewById(id);
      if (ivEnter21 == null) {
        break missingId;
      }

      id = R.id.ivEnter22;
      ImageView ivEnter22 = rootView.findViewById(id);
      if (ivEnter22 == null) {
        break missingId;
      }

      id = R.id.ivEnter31;
      ImageView ivEnter31 = rootView.findViewById(id);
      if (ivEnter31 == null) {
        break missingId;
      }

      id = R.id.ivEnter32;
      ImageView ivEnter32 = rootView.findViewById(id);
      if (ivEnter32 == null) {
        break missingId;
      }

      id = R.id.ivEnter33;
      ImageView ivEnter33 = rootView.findViewById(id);
      if (ivEnter33 == null) {
        break missingId;
      }

      id = R.id.ivUserIcon;
      ImageView ivUserIcon = rootView.findViewById(id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.ivUserLevel2;
      ImageView ivUserLevel2 = rootView.findViewById(id);
      if (ivUserLevel2 == null) {
        break missingId;
      }

      id = R.id.ivUserLevelIcon2;
      ImageView ivUserLevelIcon2 = rootView.findViewById(id);
      if (ivUserLevelIcon2 == null) {
        break missingId;
      }

      id = R.id.ivUserSetting;
      ImageView ivUserSetting = rootView.findViewById(id);
      if (ivUserSetting == null) {
        break missingId;
      }

      id = R.id.llAchieve;
      LinearLayout llAchieve = rootView.findViewById(id);
      if (llAchieve == null) {
        break missingId;
      }

      id = R.id.llArticle;
      LinearLayout llArticle = rootView.findViewById(id);
      if (llArticle == null) {
        break missingId;
      }

      id = R.id.llCollect;
      LinearLayout llCollect = rootView.findViewById(id);
      if (llCollect == null) {
        break missingId;
      }

      id = R.id.llEarnings;
      LinearLayout llEarnings = rootView.findViewById(id);
      if (llEarnings == null) {
        break missingId;
      }

      id = R.id.llEnter2;
      LinearLayout llEnter2 = rootView.findViewById(id);
      if (llEnter2 == null) {
        break missingId;
      }

      id = R.id.llEnter3;
      LinearLayout llEnter3 = rootView.findViewById(id);
      if (llEnter3 == null) {
        break missingId;
      }

      id = R.id.llFollow;
      LinearLayout llFollow = rootView.findViewById(id);
      if (llFollow == null) {
        break missingId;
      }

      id = R.id.llGrass;
      LinearLayout llGrass = rootView.findViewById(id);
      if (llGrass == null) {
        break missingId;
      }

      id = R.id.llMedal;
      LinearLayout llMedal = rootView.findViewById(id);
      if (llMedal == null) {
        break missingId;
      }

      id = R.id.llMember;
      LinearLayout llMember = rootView.findViewById(id);
      if (llMember == null) {
        break missingId;
      }

      id = R.id.llScore;
      LinearLayout llScore = rootView.findViewById(id);
      if (llScore == null) {
        break missingId;
      }

      id = R.id.llUserInfo;
      RelativeLayout llUserInfo = rootView.findViewById(id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.llUserLevel2;
      LinearLayout llUserLevel2 = rootView.findViewById(id);
      if (llUserLevel2 == null) {
        break missingId;
      }

      id = R.id.llUserMine;
      LinearLayout llUserMine = rootView.findViewById(id);
      if (llUserMine == null) {
        break missingId;
      }

      // my_root is a LinearLayout inside the tree. It is distinct from the SwipeRefreshLayout root
      // that bind receives, since the cast below would fail if they were the same view.
      id = R.id.my_root;
      LinearLayout myRoot = rootView.findViewById(id);
      if (myRoot == null) {
        break missingId;
      }

      id = R.id.rlUserData;
      RelativeLayout rlUserData = rootView.findViewById(id);
      if (rlUserData == null) {
        break missingId;
      }

      id = R.id.rvLevelIcon;
      RecyclerView rvLevelIcon = rootView.findViewById(id);
      if (rvLevelIcon == null) {
        break missingId;
      }

      // No findViewById here: the root itself is the refresh layout. This cast runs before the
      // remaining lookups, so a root of another type throws ClassCastException at this point
      // rather than the missing-view exception.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvCollectCount;
      TextView tvCollectCount = rootView.findViewById(id);
      if (tvCollectCount == null) {
        break missingId;
      }

      id = R.id.tvFansCount;
      TextView tvFansCount = rootView.findViewById(id);
      if (tvFansCount == null) {
        break missingId;
      }

      id = R.id.tvFollowCount;
      TextView tvFollowCount = rootView.findViewById(id);
      if (tvFollowCount == null) {
        break missingId;
      }

      id = R.id.tvLevel2;
      TextView tvLevel2 = rootView.findViewById(id);
      if (tvLevel2 == null) {
        break missingId;
      }

      id = R.id.tvLevel3;
      TextView tvLevel3 = rootView.findViewById(id);
      if (tvLevel3 == null) {
        break missingId;
      }

      id = R.id.tvLevel4;
      TextView tvLevel4 = rootView.findViewById(id);
      if (tvLevel4 == null) {
        break missingId;
      }

      // tvLevels is looked up as a LinearLayout despite its tv prefix. The declared type must
      // match the layout's element, or the assignment from the generic findViewById throws
      // ClassCastException.
      id = R.id.tvLevels;
      LinearLayout tvLevels = rootView.findViewById(id);
      if (tvLevels == null) {
        break missingId;
      }

      id = R.id.tvMemberLeft;
      TextView tvMemberLeft = rootView.findViewById(id);
      if (tvMemberLeft == null) {
        break missingId;
      }

      id = R.id.tvUserEdit;
      TextView tvUserEdit = rootView.findViewById(id);
      if (tvUserEdit == null) {
        break missingId;
      }

      id = R.id.tvUserGoLogin;
      TextView tvUserGoLogin = rootView.findViewById(id);
      if (tvUserGoLogin == null) {
        break missingId;
      }

      id = R.id.tvUserMember;
      TextView tvUserMember = rootView.findViewById(id);
      if (tvUserMember == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserProfile;
      TextView tvUserProfile = rootView.findViewById(id);
      if (tvUserProfile == null) {
        break missingId;
      }

      id = R.id.tvZanCount;
      TextView tvZanCount = rootView.findViewById(id);
      if (tvZanCount == null) {
        break missingId;
      }

      // The local and the field are named userLevelLine, but the id is userLevelLine2. Renaming
      // the id in the layout requires changing this lookup.
      id = R.id.userLevelLine2;
      UserLevelLine userLevelLine = rootView.findViewById(id);
      if (userLevelLine == null) {
        break missingId;
      }

      // The root is cast here and again above for refreshLayout, so the first constructor argument
      // and refreshLayout are one object.
      return new MyFragmentBinding((SwipeRefreshLayout) rootView, bg1, bg2, ivEnter21, ivEnter22,
          ivEnter31, ivEnter32, ivEnter33, ivUserIcon, ivUserLevel2, ivUserLevelIcon2,
          ivUserSetting, llAchieve, llArticle, llCollect, llEarnings, llEnter2, llEnter3,
          llFollow, llGrass, llMedal, llMember, llScore, llUserInfo, llUserLevel2, llUserMine,
          myRoot, rlUserData, rvLevelIcon, refreshLayout, tvCollectCount, tvFansCount,
          tvFollowCount, tvLevel2, tvLevel3, tvLevel4, tvLevels, tvMemberLeft, tvUserEdit,
          tvUserGoLogin, tvUserMember, tvUserName, tvUserProfile, tvZanCount, userLevelLine);
    }
    // getResourceName resolves the id against the root's Resources. An id missing from that
    // resource table raises Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
