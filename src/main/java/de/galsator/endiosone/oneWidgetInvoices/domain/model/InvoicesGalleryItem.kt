/*
 * Wraps one invoice as a gallery item that shows its PDF, titled with the invoice month and year
 * above the product name.
 */
package de.galsator.endiosone.oneWidgetInvoices.domain.model

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryItem
import de.galsator.one.erpconnector.responses.Invoice
import java.text.SimpleDateFormat
import java.util.Date

data class InvoicesGalleryItem(val invoice: Invoice) : GalleryItem {

  override val media: MediaSource
    get() = MediaSource(
      mediaType = MediaSource.MediaType.PDF,
      url = invoice.invoicePdf?.downloadLink
    )
  /**
   * A new formatter with the default locale is built on each read, giving for example "Mar 2021",
   * a line break, then the product name.
   */
  override val title: String
    get() = "${SimpleDateFormat("MMM yyyy").format(Date(invoice.invoiceDate))}${"\n"}${invoice.productName}"
}
