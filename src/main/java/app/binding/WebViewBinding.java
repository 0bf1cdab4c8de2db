/*
 * Binds the web_view layout, whose root is itself the WebView. Both inflate and bind produce a
 * binding in which getRoot and webView return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solbevex.pecoapp.R;

public final class WebViewBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final WebView rootView;

	@NonNull
	public final WebView webView;

	private WebViewBinding(@NonNull WebView rootView, @NonNull WebView webView) {
		this.rootView = rootView;
		this.webView = webView;
	}

	@Override
	@NonNull
	public WebView getRoot() {
		return rootView;
	}

	@NonNull
	public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
										 @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.web_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static WebViewBinding bind(@NonNull View rootView) {
		// Casting null would succeed, so this check is what stops a null root from producing a
		// binding with null fields.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// There is no child search: the root is cast directly, which throws ClassCastException if
		// the layout's root is not a WebView.
		WebView webView = (WebView) rootView;

		return new WebViewBinding((WebView) rootView, webView);
	}
}
