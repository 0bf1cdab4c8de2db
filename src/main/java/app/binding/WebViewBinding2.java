/*
 * Wraps a layout whose root is itself a WebView and exposes it both as the root and as webView.
 * inflate builds web_view2, optionally attaches it, and bind casts it without any child lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

import com.solbevex.pecoapp.R;

public final class WebViewBinding2 implements ViewBinding {
  private final WebView rootView;

  public final WebView webView;

  private WebViewBinding2(WebView rootView, WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public WebView getRoot() {
    return rootView;
  }

  public static WebViewBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebViewBinding2 bind(View rootView) {
    // Without a child lookup, nothing else touches rootView before the cast. Casting null succeeds
    // in Java, so without this check a null would reach the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a WebView.
    WebView webView = (WebView) rootView;

    return new WebViewBinding2(webView, webView);
  }
}
