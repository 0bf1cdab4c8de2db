/*
 * Binds a layout whose root is a LinearLayout holding a title, a value text, a web view and a
 * container. bind looks the four children up by id and builds the holder only when all of them are
 * found.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

/**
 * Holds the views of a layout whose root is a LinearLayout; getRoot() returns that root.
 */
public final class InstagramContentBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout container;
    public final TextView subtitleView;
    public final TextView titleView;
    public final WebView webView;

    private InstagramContentBinding(LinearLayout linearLayout, TextView textView, TextView textView2, WebView webView2, LinearLayout linearLayout2) {
        this.root = linearLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.webView = webView2;
        this.container = linearLayout2;
    }

    public static InstagramContentBinding bind(View view) {
        // i tracks the id being searched, so the thrown message names the first child not found;
        // the lookups stop at the first miss.
        int i = R.id.webPageTitleView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.webPageTitleView);
        if (textView != null) {
            i = R.id.valueText;
            // Through the constructor's argument order, the view with id valueText is stored as
            // subtitleView and webPageTitleView as titleView.
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.valueText);
            if (textView2 != null) {
                i = R.id.webView;
                WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.webView);
                if (webView != null) {
                    i = R.id.container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.container);
                    if (linearLayout != null) {
                        // The passed view itself becomes the root and must be a LinearLayout for
                        // this cast.
                        return new InstagramContentBinding((LinearLayout) view, textView, textView2, webView, linearLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
