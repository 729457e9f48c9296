/*
 * Binds the bottom comment-list dialog layout, whose root is a LinearLayout. The layout holds a
 * comment input, a send image, the comment list, a close image and a comment-count text. inflate
 * builds the tree from R.layout.bottom_dialog_comment_list_layout and hands it to bind. bind
 * checks all five ids and returns the typed references, or throws a NullPointerException naming
 * the first missing one.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnero.laoyang.R;

public final class BottomDialogCommentListLayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etComment;
    @NonNull
    public final ImageView ivComment;
    @NonNull
    public final RecyclerView rvComment;
    /**
     * tvClose is an ImageView, not a TextView, so callers can set images on it but not text.
     */
    @NonNull
    public final ImageView tvClose;
    @NonNull
    public final TextView tvCommentNum;

    private BottomDialogCommentListLayoutBinding(@NonNull LinearLayout rootView,
                                                 @NonNull EditText etComment, @NonNull ImageView ivComment,
                                                 @NonNull RecyclerView rvComment,
                                                 @NonNull ImageView tvClose,
                                                 @NonNull TextView tvCommentNum) {
        this.rootView = rootView;
        this.etComment = etComment;
        this.ivComment = ivComment;
        this.rvComment = rvComment;
        this.tvClose = tvClose;
        this.tvCommentNum = tvCommentNum;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * All five ids must resolve under rootView, and any one missing aborts with an exception
     * naming it.
     */
    @NonNull
    public static BottomDialogCommentListLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        // If rvComment is missing, etComment and ivComment are found, id is left at
        // R.id.rvComment, and tvClose and tvCommentNum are never searched.
        missingId: {
            id = R.id.etComment;
            EditText etComment = rootView.findViewById(id);
            if (etComment == null) {
                break missingId;
            }

            id = R.id.ivComment;
            ImageView ivComment = rootView.findViewById(id);
            if (ivComment == null) {
                break missingId;
            }

            id = R.id.rvComment;
            RecyclerView rvComment = rootView.findViewById(id);
            if (rvComment == null) {
                break missingId;
            }

            id = R.id.tvClose;
            ImageView tvClose = rootView.findViewById(id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tvCommentNum;
            TextView tvCommentNum = rootView.findViewById(id);
            if (tvCommentNum == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root, otherwise ClassCastException is thrown.
            return new BottomDialogCommentListLayoutBinding((LinearLayout) rootView, etComment,
                    ivComment, rvComment, tvClose, tvCommentNum);
        }
        // getResourceName converts the failing int id into its package:type/name text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Only this three-argument form exists, so callers must pass a parent, or null, and the attach
     * flag explicitly.
     */
    @NonNull
    public static BottomDialogCommentListLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root parent-derived layout params
        // without adding it. addView does the attaching when asked.
        View root = inflater.inflate(R.layout.bottom_dialog_comment_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
