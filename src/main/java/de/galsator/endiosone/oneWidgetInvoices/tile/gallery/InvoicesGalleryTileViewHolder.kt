/*
 * Binds an invoice gallery tile by showing the title on a theme-colored gradient, then saving the
 * invoice PDF to the cache directory in a coroutine and rendering its first page into the tile.
 * The tile gets a click handler that opens the full PDF viewer only after the file has been saved.
 * The running download is kept in loadJob, so each rebind cancels the previous job before it
 * starts its own.
 */
package de.galsator.endiosone.oneWidgetInvoices.tile.gallery

import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.common.result.dataOrNull
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.pdf.renderPdf
import de.galsator.endiosone.foundation.pdf.view.OneViewPdfImageView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.BaseGalleryViewHolder
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.domain.model.InvoicesGalleryItem
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.getType
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.saveToStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import org.koin.core.KoinComponent
import org.koin.core.inject

class InvoicesGalleryTileViewHolder(
    private val holderView: View
) : BaseGalleryViewHolder<InvoicesGalleryItem>(holderView), KoinComponent {

    /**
     * Resolved lazily from Koin on first access and passed to saveToStorage for the download.
     */
    private val okClient: OkHttpClient by inject()
    private val coroutineContextProvider: CoroutineContextProvider by inject()
    private val pdfView: OneViewPdfImageView = holderView.findViewById(R.id.invoices_gallery_item_pdf_view)
    /**
     * Holds the download-and-render job of the most recent bind, and is null until the first bind.
     */
    private var loadJob: Job? = null

    override fun getMediaBackgroundView(): OneViewMediaBackground =
        holderView.findViewById(R.id.invoices_gallery_item_background)
    override fun getTitleView(): OneTextView =
        holderView.findViewById(R.id.invoices_gallery_item_title)

    override fun bindData(item: InvoicesGalleryItem) {
        // Set the title
        getTitleView().text = item.title
        // Uses GradientDrawable's default top-to-bottom orientation, from the theme's primary
        // color to its secondary color.
        getTitleView().background = GradientDrawable().apply {
            colors = intArrayOf(ThemeComponent.commonColors.primary, ThemeComponent.commonColors.secondary)
        }

        // Show the pdf
        loadJob?.cancel()
        // Cancelling the old job and clearing the old listener first keep a reused holder from
        // rendering or opening the previous item's PDF. The tile stays unclickable until the new
        // file is ready.
        pdfView.setOnClickListener(null)
        // Falls back to GlobalScope when the base class provides no coroutineScope.
        loadJob = (coroutineScope ?: GlobalScope).launch {
            // If saving fails, dataOrNull yields null and the coroutine ends with no render and no
            // click handler.
            val file = item.invoice.saveToStorage(
                holderView.context.cacheDir,
                coroutineContextProvider,
                okClient
            ).dataOrNull() ?: return@launch

            // The view updates and the listener setup are switched onto the provider's main
            // dispatcher.
            withContext(coroutineContextProvider.main()) {
                // post queues the render on the view's message queue instead of running it inline.
                pdfView.post {
                    // We only want to show the first page
                    pdfView.renderPdf(file, pageIndex = 0)
                }

                pdfView.setOnClickListener {
                    Log.d(CoroutineScope::class.java.simpleName, "Click item")

                    // Titles the viewer page with the invoice type text, resolved from the view's
                    // context.
                    val params = IntentParams(
                        data = PdfPageInfo(file = file),
                        pageParams = PageParams(
                            title = item.invoice.getType(pdfView.context),
                        )
                    )
                    OneMediaPdfUtility.openPdf(
                        context = it.context,
                        intentParams = params
                    )
                }
            }
        }
    }
}
