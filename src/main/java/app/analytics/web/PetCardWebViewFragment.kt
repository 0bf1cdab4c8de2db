package app.analytics.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import app.base.BaseFragment
import app.binding.WebViewBinding

/**
 * Page of the insurance tab: the pet insurance (pet card) site in a web view. loadHome shows its
 * top page, loadRegister its registration page.
 */
class PetCardWebViewFragment : BaseFragment() {

    private var binding: WebViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WebViewBinding.inflate(inflater, container, false)
        binding.webView.settings.javaScriptEnabled = true
        // Links open inside this web view instead of the browser.
        binding.webView.webViewClient = WebViewClient()
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadHome()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun loadHome() {
        binding?.webView?.loadUrl(HOME_URL)
    }

    fun loadRegister() {
        binding?.webView?.loadUrl(REGISTER_URL)
    }

    companion object {
        const val HOME_URL = "https://petcard.petcare.example/"
        const val REGISTER_URL = "https://petcard.petcare.example/register"

        fun newInstance() = PetCardWebViewFragment()
    }
}
