/*
 * Previews a remote PDF by loading it into a WebView through the Google Docs embedded viewer. A
 * progress bar shows until the page reports full progress, and an error text shows when no URL is
 * given. loadPdf stores the URL, switches which of the three child views is visible, and starts
 * the load. The WebView's click listener reuses the stored URL and opens the full PDF viewer only
 * when isValidPdfUrl accepts it.
 */
package de.galsator.endiosone.foundation.pdf.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.pdf.R
import de.galsator.endiosone.foundation.pdf.isValidPdfUrl
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import org.koin.core.context.GlobalContext

/**
 * This is the progress value WebChromeClient reports once a page has finished loading, and only
 * this exact value hides the progress bar.
 */
private const val MAX_PROGRESS = 100

class OneViewPdfUrlPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logger by lazy { GlobalContext.get().koin.get<OneLogger>() }

    private val webView: WebView
    private val progressView: ProgressBar
    private val errorView: TextView
    private var pdfUrl: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.one_view_pdf_url_preview, this, true)
        webView = findViewById(R.id.one_view_pdf_preview_webview)
        progressView = findViewById(R.id.one_view_pdf_preview_progress)
        errorView = findViewById(R.id.one_view_pdf_preview_error_text)

        isClickable = true
        isFocusable = true
        webView.setOnClickListener {
            if (pdfUrl.isValidPdfUrl(context)) {
                val data = IntentParams(data = PdfPageInfo(url = pdfUrl!!))
                OneMediaPdfUtility.openPdf(context, data)
            }
        }
        with(webView.settings) {
            javaScriptEnabled = true
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == MAX_PROGRESS) {
                    progressView.gone()
                }
            }
        }
    }

    fun loadPdf(pdfUrl: String?) {
        this.pdfUrl = pdfUrl
        // Null and empty URLs both take the error path, which hides the WebView so that no earlier
        // page stays visible.
        if (pdfUrl.isNullOrEmpty()) {
            showError()
        } else {
            errorView.gone()
            webView.visible()
            // The progress bar is shown again on every call, and only onProgressChanged reaching
            // 100 hides it, so a load that never finishes leaves it showing.
            progressView.visible()
            // google pdf
            webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(pdfUrl))
        }
    }

    private fun showError() {
        errorView.visible()
        webView.gone()
        progressView.gone()
        errorView.text = resources.getString(R.string.one_pdf_empty_container)
    }
}
