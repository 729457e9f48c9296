/*
 * Binds the comment header layout, a LinearLayout showing a user icon, name, date, comment text, a
 * like image and a like count. inflate builds the tree from R.layout.comment_header_layout and
 * passes its root to bind. bind resolves all six ids and returns a holder whose final fields
 * expose them. The first missing id raises a NullPointerException naming it.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

/**
 * Every public field is final and non-null once an instance exists, because bind builds one only
 * after all six lookups succeed.
 */
public final class CommentHeaderLayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLike;
    @NonNull
    public final ImageView ivUserIcon;
    @NonNull
    public final TextView tvLikeNum;
    @NonNull
    public final TextView tvUserContent;
    @NonNull
    public final TextView tvUserDate;
    @NonNull
    public final TextView tvUserName;

    private CommentHeaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLike,
            @NonNull ImageView ivUserIcon, @NonNull TextView tvLikeNum,
            @NonNull TextView tvUserContent, @NonNull TextView tvUserDate,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.ivLike = ivLike;
        this.ivUserIcon = ivUserIcon;
        this.tvLikeNum = tvLikeNum;
        this.tvUserContent = tvUserContent;
        this.tvUserDate = tvUserDate;
        this.tvUserName = tvUserName;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * findViewById searches rootView and all its descendants, so the six views may sit at any
     * depth in the header.
     */
    @NonNull
    public static CommentHeaderLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // Example: if tvUserDate is missing, the first four lookups succeed, and id holds
        // R.id.tvUserDate when the break runs. The message names it, and tvUserName is not
        // searched.
        missingId: {
            id = R.id.ivLike;
            ImageView ivLike = rootView.findViewById(id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.ivUserIcon;
            ImageView ivUserIcon = rootView.findViewById(id);
            if (ivUserIcon == null) {
                break missingId;
            }

            id = R.id.tvLikeNum;
            TextView tvLikeNum = rootView.findViewById(id);
            if (tvLikeNum == null) {
                break missingId;
            }

            id = R.id.tvUserContent;
            TextView tvUserContent = rootView.findViewById(id);
            if (tvUserContent == null) {
                break missingId;
            }

            id = R.id.tvUserDate;
            TextView tvUserDate = rootView.findViewById(id);
            if (tvUserDate == null) {
                break missingId;
            }

            id = R.id.tvUserName;
            TextView tvUserName = rootView.findViewById(id);
            if (tvUserName == null) {
                break missingId;
            }

            // The cast demands a LinearLayout root. Any other type throws ClassCastException.
            return new CommentHeaderLayoutBinding((LinearLayout) rootView, ivLike, ivUserIcon,
                    tvLikeNum, tvUserContent, tvUserDate, tvUserName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CommentHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the returned header is detached, and its root has no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. addView runs only when attachToParent is true, which
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.comment_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
