/*
 * Shows a web page in a WebView inside a pull-to-refresh container, with the URL passed in through
 * an arguments bundle built by getWebViewArgs. onViewCreated reads the URL and wires the refresh
 * gesture to reload it. It then configures the WebView and starts the first load with the spinner
 * showing, and onPageFinished hides the spinner. Links with non-network schemes are handed to
 * another app through a view intent instead of being loaded in the WebView.
 */
package de.galsator.endiosone.oneWidgetQR.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetQR.R

import kotlinx.android.synthetic.main.one_widget_qr_web_view.*

import org.koin.android.ext.android.inject

class OneWidgetQRWebViewFragment : Fragment() {

    private val logger by inject<OneLogger>()
    private val logTag = this::class.java.simpleName
    /**
     * Set in onViewCreated before any load, so the initial load and every pull-to-refresh use the
     * same URL.
     */
    private lateinit var webViewUrl: String

    @LayoutRes
    fun layoutId(): Int {
        return R.layout.one_widget_qr_web_view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments bundle or the key is missing, this gives an empty string rather than
        // null, and loadUrl is still called with it.
        webViewUrl = arguments?.getString(URL_EXTRA).orEmpty()
        swipeRefresh.setOnRefreshListener {
            webView.loadUrl(webViewUrl)
        }

        // The settings and clients are installed before the first loadUrl, so the initial page
        // already runs with JavaScript and the URL handling below.
        initWebView()

        // The spinner is switched on by hand for the first load, and onPageFinished switches it
        // off again.
        swipeRefresh.isRefreshing = true
        webView.loadUrl(webViewUrl)
    }

    private fun initWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
        }

        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // URLUtil treats http and https URLs as network URLs; returning false lets the
                // WebView load them itself.
                return if (URLUtil.isNetworkUrl(url)) {
                    false
                } else {
                    // Other schemes, for example "tel:" or "mailto:", open in an external app only
                    // if one resolves. The URL is consumed (true) either way, so the WebView does
                    // not load it.
                    if (checkIsAppInstalled(url)) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    }
                    true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                logger.e(logTag, "load finished: $url")
                // The safe call is needed because the synthetic view lookup gives null once the
                // fragment's view is gone, which can happen before this callback arrives.
                swipeRefresh?.isRefreshing = false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                logger.e(logTag, "error: $error")
            }
        }
    }

    /**
     * Maps to false when no activity resolves a view intent for the URI. requireActivity throws
     * if the fragment is detached.
     */
    private fun checkIsAppInstalled(uri: String): Boolean {
        return requireActivity().packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), 0) != null
    }

    companion object {
        private const val URL_EXTRA = "URL_EXTRA"
        /**
         * Callers set the returned bundle as the fragment's arguments, and onViewCreated reads it
         * back under URL_EXTRA.
         */
        fun getWebViewArgs(
            url: String
        ): Bundle {
            return Bundle().apply {
                putString(URL_EXTRA, url)
            }
        }
    }

}
