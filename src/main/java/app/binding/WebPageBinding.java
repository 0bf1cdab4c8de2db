package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import j0.a_2;
import j0.b_2;

/**
 * Holds the views of a layout whose root is a LinearLayout; a() returns that root.
 */
public final class WebPageBinding implements a_2 {
    private final LinearLayout root;
    public final LinearLayout container;
    public final TextView subtitleView;
    public final TextView titleView;
    public final WebView webView;

    private WebPageBinding(LinearLayout linearLayout, TextView textView, TextView textView2, WebView webView2, LinearLayout linearLayout2) {
        this.root = linearLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.webView = webView2;
        this.container = linearLayout2;
    }

    public static WebPageBinding bind(View view) {
        // i always holds the ID of the lookup in progress, so the exception below names the first
        // view that came back null, not the last one tried.
        int i = 2131362234;
        TextView textView = (TextView) b_2.a(view, 2131362234);
        if (textView != null) {
            i = 2131362693;
            TextView textView2 = (TextView) b_2.a(view, 2131362693);
            if (textView2 != null) {
                i = 2131362756;
                WebView webView = (WebView) b_2.a(view, 2131362756);
                if (webView != null) {
                    i = 2131362757;
                    LinearLayout linearLayout = (LinearLayout) b_2.a(view, 2131362757);
                    if (linearLayout != null) {
                        // The root is cast without a check, so binding a view that is not a
                        // LinearLayout throws ClassCastException.
                        return new WebPageBinding((LinearLayout) view, textView, textView2, webView, linearLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public LinearLayout a() {
        return this.root;
    }
}
