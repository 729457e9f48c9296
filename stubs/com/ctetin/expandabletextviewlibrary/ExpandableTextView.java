/*
 * Replacement for ExpandableTextView (com.ctetin:expandabletextviewlibrary, not served here): a
 * TextView with the one member the app calls, setContent(String), which sets the text. It shows the
 * whole text; there is no collapse/expand link or @mention/link parsing.
 */
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the text shown; null shows nothing. */
    public void setContent(String content) {
        setText(content == null ? "" : content);
    }
}
