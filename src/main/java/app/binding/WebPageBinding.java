/*
 * Gives typed access to the web_page layout: a LinearLayout with title and subtitle texts, a
 * WebView and a toolbar. The inflate overloads end in bind, which looks up the four children in
 * order and builds the binding only once all are found. A missing child makes bind throw with that
 * id's resource name, and the @NonNull marks record that a returned binding holds no null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbevex.pecoapp.R;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final WebView webView;

    private WebPageBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull WebView webView2, @NonNull Toolbar toolbar2) {
        this.rootView = linearLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.webView = webView2;
        this.toolbar = toolbar2;
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View view) {
        // i is overwritten before each search, so a layout missing only the WebView produces a
        // message naming R.id.webView.
        int i = R.id.titleView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.titleView);
        if (textView != null) {
            i = R.id.subtitleView;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.subtitleView);
            if (textView2 != null) {
                i = R.id.webView;
                WebView webView2 = (WebView) ViewBindings.findChildViewById(view, R.id.webView);
                if (webView2 != null) {
                    i = R.id.webToolbar;
                    // The toolbar field is filled from R.id.webToolbar, so the layout's toolbar
                    // must carry that id.
                    Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(view, R.id.webToolbar);
                    if (toolbar2 != null) {
                        return new WebPageBinding((LinearLayout) view, textView, textView2, webView2, toolbar2);
                    }
                }
            }
        }
        // concat yields the same text as + would here; an id unknown to the resources makes
        // getResourceName throw before the message is built.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent with attach false leaves the root unattached and without layout params
        // derived from a parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params. With attachToParent true, viewGroup must be non-null.
        View inflate = layoutInflater.inflate(R.layout.web_page, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
