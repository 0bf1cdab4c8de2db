/*
 * Loads the URL from the intent into a WebView under the app toolbar. Each time the page reports a
 * title, the title row gets that title and the current address. createIntent builds the intent
 * with the private url key.
 */
package com.solbevex.pecoapp.view.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.WebPageBinding
import app.core.ToolbarHelper
import app.ui.BaseActivity
import com.solbevex.pecoapp.extensions.loadUrlSafely

/**
 * Shows a web page in the app. The title row, holding the page's title and address, shows unless
 * the "visibleTitle" extra is false.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        private const val URL_KEY = "url"

        fun createIntent(context: Context, url: String): Intent =
            Intent(context, WebViewActivity::class.java).putExtra(URL_KEY, url)
    }

    private lateinit var binding: WebPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarHelper.setupToolbar(this, binding.toolbar)

        val titleVisibility = if (intent.getBooleanExtra("visibleTitle", true)) View.VISIBLE else View.GONE
        binding.titleView.visibility = titleVisibility
        binding.subtitleView.visibility = titleVisibility
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                binding.titleView.text = title
                binding.subtitleView.text = view.url
            }
        }
        // The url extra is required, because a missing one throws here. loadUrlSafely asks for
        // authenticated headers only for the one host it checks and that host's subdomains.
        binding.webView.loadUrlSafely(intent.getStringExtra(URL_KEY)!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        ToolbarHelper.handleHomeItem(this, item) || super.onOptionsItemSelected(item)
}
