package de.galsator.endiosone.oneWidgetInvoices.ui.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.intent.PageParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.pdf.renderPdf
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.getDateFormatted
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.getType
import de.galsator.endiosone.oneWidgetInvoices.ui.extensions.saveToStorage
import de.galsator.one.erpconnector.responses.Invoice

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Adapter class for displaying a list of [Invoice] objects in a RecyclerView.
 *
 * @param lifecycleScope The coroutine scope used to load the invoice pdfs.
 */
class InvoicesListAdapter(
    val lifecycleScope: LifecycleCoroutineScope
) : ListAdapter<Invoice, InvoicesListAdapter.ViewHolder>(AutocompleteDiffCallback()), KoinComponent {

    /**
     * Both dependencies are resolved through Koin on first access, so a Koin module must provide
     * them before a row is bound.
     */
    private val okClient: OkHttpClient by inject()
    private val coroutineContextProvider: CoroutineContextProvider by inject()

    /**
     * Creates the view holder for each item in the list.
     *
     * @param parent The parent ViewGroup.
     * @param viewType The view type.
     * @return The created view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invoices_list, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binds data to each view holder.
     *
     * @param holder The view holder to be bound.
     * @param position The position of the item in the list.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list last passed to submitList.
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * ViewHolder class for the invoice list items.
     *
     * @param itemView The view holder's root view.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var loadJob: Job? = null

        /**
         * Binds an [Invoice] item to the view holder.
         *
         * @param item The [Invoice] item to be displayed.
         */
        fun bind(item: Invoice) {
            itemView.findViewById<OneTextView>(R.id.item_invoices_list_title).text = item.getType(itemView.context)
            itemView.findViewById<OneTextView>(R.id.item_invoices_list_date).text = item.getDateFormatted(itemView.context.resources)

            // Load the invoice pdf into the cache and show it as preview
            loadJob?.cancel()
            itemView.setOnClickListener(null)
            itemView.findViewById<ImageView>(R.id.item_invoices_list_image_view).setImageDrawable(null)
            itemView.findViewById<ProgressBar>(R.id.item_invoices_list_progress_bar).visible()
            loadJob = lifecycleScope.launch {
                val ownJob = coroutineContext[Job]
                // The progress bar is hidden once saveToStorage returns, whether the result is a
                // success or not.
                val pdfResultImage = item.saveToStorage(itemView.context.cacheDir, coroutineContextProvider, okClient).also {
                    itemView.findViewById<ProgressBar>(R.id.item_invoices_list_progress_bar).gone()
                }

                if (pdfResultImage is OneResult.Success) {
                    // Posting queues the render on the UI thread behind any pending layout pass;
                    // only the first page (index 0) is drawn as the preview.
                    itemView.findViewById<ImageView>(R.id.item_invoices_list_image_view).post {
                        if (loadJob !== ownJob) return@post
                        itemView.findViewById<ImageView>(R.id.item_invoices_list_image_view)?.renderPdf(
                            pdfResultImage.data,
                            0
                        )
                    }

                    // The row only gets a click handler after the PDF was stored, and the handler
                    // opens that same cached file titled with the invoice type.
                    itemView.setOnClickListener { view ->
                        OneMediaPdfUtility.openPdf(
                            view.context,
                            IntentParams(
                                PdfPageInfo(file = pdfResultImage.data),
                                pageParams = PageParams(item.getType(itemView.context))
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Utility class for calculating the difference between two lists of [Invoice] objects.
     */
    private class AutocompleteDiffCallback : DiffUtil.ItemCallback<Invoice>() {

        /**
         * Checks if two items have the same identity.
         *
         * @param oldItem The old item.
         * @param newItem The new item.
         * @return True if the items have the same identity, false otherwise.
         */
        override fun areItemsTheSame(oldItem: Invoice, newItem: Invoice): Boolean {
            // Identity is the invoice date alone, so two invoices with the same date are treated
            // as one item when DiffUtil computes moves and removals.
            return oldItem.invoiceDate == newItem.invoiceDate
        }

        /**
         * Checks if two items have the same content.
         *
         * @param oldItem The old item.
         * @param newItem The new item.
         * @return True if the items have the same content, false otherwise.
         */
        override fun areContentsTheSame(oldItem: Invoice, newItem: Invoice): Boolean {
            // Content equality uses Invoice.equals; when it returns false for items with the same
            // date, the row is rebound in place instead of being removed and inserted.
            return oldItem == newItem
        }
    }
}
