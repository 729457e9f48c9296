/*
 * Binds the web-view screen, a LinearLayout holding an included top bar and a WebView. inflate
 * builds the tree from R.layout.activity_web_view and calls bind. bind wraps the included bar's
 * root in a TopBarBinding, finds the WebView, and returns both. A missing id ends binding with a
 * NullPointerException naming it.
 */
package com.ixnero.laoyang.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnero.laoyang.R;

public final class ActivityWebViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds a nested binding rather than a raw view, so the top bar's own views are reached
     * through this object.
     */
    @NonNull
    public final TopBarBinding includeWeb;
    @NonNull
    public final WebView webView;

    private ActivityWebViewBinding(@NonNull LinearLayout rootView,
                                   @NonNull TopBarBinding includeWeb, @NonNull WebView webView) {
        this.rootView = rootView;
        this.includeWeb = includeWeb;
        this.webView = webView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.includeWeb;
            // Found as a plain View because it is the root of the included layout. The include
            // must carry the includeWeb id for this lookup to succeed.
            View includeWeb = rootView.findViewById(id);
            if (includeWeb == null) {
                break missingId;
            }
            // The nested bind runs before the WebView lookup, so any exception it raises comes
            // before webView is checked.
            TopBarBinding binding_includeWeb = TopBarBinding.bind(includeWeb);

            id = R.id.webView;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout.
            return new ActivityWebViewBinding((LinearLayout) rootView, binding_includeWeb,
                    webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false. The root is added to parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
