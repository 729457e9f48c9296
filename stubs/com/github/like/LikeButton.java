/*
 * Replacement for LikeButton (com.github.jd-alexander:LikeButton, not served here): a plain
 * ImageView-based like toggle with the members the app calls. It keeps the liked state and shows it
 * with a platform star drawable (filled when liked, outlined when not); clicks are ordinary View
 * clicks — the app sets its own click listener and decides the state from the server's answer, so a
 * click does not flip the state here. No burst animation.
 */
package com.github.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {

    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to ImageView, so the library's own XML attributes, such as its icon
     * settings, have no effect.
     */
    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    /** Null counts as not liked. */
    public void setLiked(Boolean status) {
        liked = Boolean.TRUE.equals(status);
        showState();
    }

    private void showState() {
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        setSelected(liked);
        setContentDescription(liked ? "liked" : "not liked");
    }
}
