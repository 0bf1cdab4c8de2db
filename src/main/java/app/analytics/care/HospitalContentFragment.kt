/*
 * Shows the hospital site inside the tab: onCreateView inflates the shared web-view layout,
 * enables JavaScript, loads the fixed page and returns the root, keeping no reference to the
 * binding.
 */
package app.analytics.care

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import app.base.BaseFragment
import app.binding.WebViewBinding

/**
 * Page of the hospital tab: the animal hospital site in a web view.
 */
class HospitalContentFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WebViewBinding.inflate(inflater, container, false)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        // Each onCreateView loads the page afresh, so a recreated view starts again at the top
        // page.
        binding.webView.loadUrl(HOSPITAL_URL)
        return binding.root
    }

    companion object {
        const val HOSPITAL_URL = "https://lp.petcare.example/"

        fun newInstance() = HospitalContentFragment()
    }
}
