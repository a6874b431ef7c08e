/*
 * Shows a preview of the newest invoice of the contract in the view state, and opens it as a PDF
 * when tapped. Once the view exists, a coroutine saves that invoice into the cache directory
 * through saveToStorage, using the injected HTTP client and coroutine context provider. It then
 * hides the progress bar. On success, it draws the saved file into the preview and makes the whole
 * page clickable.
 */
package de.galsator.endiosone.oneWidgetInvoices.ui.overview.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.pdf.renderPdf
import de.galsator.endiosone.foundation.pdf.view.OneViewPdfImageView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.getType
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.saveToStorage
import de.galsator.endiosone.oneWidgetInvoices.ui.viewstate.InvoiceViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.android.ext.android.inject

/**
 * The view state comes only from the constructor, and everything shown depends on its contract's
 * invoices.
 */
class OverviewPageFragment(private val viewState: InvoiceViewState? = null) : Fragment(R.layout.item_invoices_overview) {
    private val okClient: OkHttpClient by inject()
    private val coroutineContextProvider: CoroutineContextProvider by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle scope cancels this work when the view is destroyed, so the
        // requireView calls below run only while a view exists. With no view state, no contract or
        // an empty invoice list, the coroutine returns early and the progress bar stays visible.
        viewLifecycleOwner.lifecycleScope.launch {
            // Preview shows the invoice with the most recent invoice date
            val latestInvoice =
                viewState?.contract?.invoices?.maxByOrNull { it.invoiceDate } ?: return@launch

            val file = latestInvoice
                .saveToStorage(
                    root = view.context.cacheDir,
                    coroutineContextProvider = coroutineContextProvider,
                    okHttpClient = okClient
                )

            // The progress bar is hidden whether saving succeeded or failed.
            requireView().findViewById<ProgressBar>(R.id.item_invoices_overview_progress_bar)
                .gone()

            if (file is OneResult.Success) {
                // Drawing is posted so it runs after the current layout pass. The callback looks
                // the view up again through the nullable view, because the fragment's view may be
                // gone by the time it runs.
                requireView().findViewById<OneViewPdfImageView>(R.id.item_invoices_overview_pdf_preview)
                    .post {
                        this@OverviewPageFragment.view?.findViewById<OneViewPdfImageView?>(R.id.item_invoices_overview_pdf_preview)
                            ?.renderPdf(file.data, 0)
                    }

                // The click listener is set only on success, so a failed save leaves the page
                // inert. The viewer's title comes from the invoice's type text.
                view.setOnClickListener {
                    Log.d(
                        CoroutineScope::class.java.simpleName,
                        "Click item"
                    )
                    OneMediaPdfUtility.openPdf(
                        context = it.context,
                        intentParams = IntentParams(
                            data = PdfPageInfo(file = file.data),
                            pageParams = PageParams(
                                title = latestInvoice.getType(view.context)
                            )
                        )
                    )
                }
            }
        }
    }
}
