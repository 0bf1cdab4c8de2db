/*
 * Loads a URL with headers from HttpHeaders. Authenticated headers are requested only for
 * company.example or its subdomains, compared case-insensitively; a URL without a host gets
 * unauthenticated headers.
 */
package com.solbevex.pecoapp.extensions

import android.net.Uri
import android.webkit.WebView
import app.core.HttpHeaders
import java.util.Locale

fun WebView.loadUrlSafely(url: String) {
    val authenticate = isCompanyHost(url)
    loadUrl(url, HttpHeaders.instance.buildHeaders(authenticate))
}

private fun isCompanyHost(url: String): Boolean {
    val host = Uri.parse(url).host?.toLowerCase(Locale.ROOT) ?: return false
    return host == "company.example" || host.endsWith(".company.example")
}
