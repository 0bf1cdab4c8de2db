/*
 * Shows an Instagram embed in a WebView with JavaScript on, plus a title and a comment. When the
 * page finishes, its content height plus 20 is posted to the main looper. It is then applied to
 * the container as dp, multiplied by the density. Links tapped inside the embed leave the WebView
 * and go to an ACTION_VIEW intent.
 */
package app.ui.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.InstagramContentBinding
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.InstagramContent

class InstagramContentBinder : ContentRenderer {
    private fun postHeightUpdate(viewHolder: InstagramContentBinding, height: Int) {
        // Queues the height change as a later message on the main thread instead of applying it
        // within the WebViewClient callback.
        Handler(Looper.getMainLooper()).post { applyWebViewHeight(viewHolder, height) }
    }

    private fun applyWebViewHeight(viewHolder: InstagramContentBinding, height: Int) {
        val density = App.get().resources.displayMetrics.density
        val layoutParams = viewHolder.container.layoutParams
        // Example: a content height of 500 gives 520, which at density 2 becomes 1040px.
        layoutParams.height = (height * density).toInt()
    }

    override fun render(context: Context, article: Article, content: Content, view: View) {
        val instagramContent = content as InstagramContent
        val viewHolder = InstagramContentBinding.bind(view)
        viewHolder.subtitleView.text = instagramContent.title

        val webView = viewHolder.webView
        webView.isFocusable = false
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(instagramContent.embedUrl)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // コンテンツの高さに20dpの余白を加える
                val height = 20 + (view?.contentHeight ?: 0)
                postHeightUpdate(viewHolder, height)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
                // Returning true stops the WebView from loading the url itself.
                return true
            }
        }

        viewHolder.titleView.text = instagramContent.comment
    }
}
