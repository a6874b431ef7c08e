package de.galsator.endiosone.oneWidgetInvoices.ui.extensions

import android.content.Context
import android.content.res.Resources
import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.oneWidgetInvoices.R
import de.galsator.one.erpconnector.responses.Invoice
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.OkHttpClient

/**
 * Saves the PDF associated with the given [Invoice] to the storage.
 *
 * This suspend function checks if the [Invoice] has a content string for the PDF.
 * If the content is available, it saves the PDF content to a file in the specified [root] directory.
 * If the content is not available but a download link is provided, it downloads the PDF from the link and saves it to the storage.
 * If neither the content nor the download link is available, it returns an error result.
 *
 * @receiver The [Invoice] object containing the PDF content or download link.
 * @param root The root directory where the PDF file will be saved.
 * @param coroutineContextProvider The [CoroutineContextProvider] used for coroutine context management.
 * @param okHttpClient The [OkHttpClient] used for HTTP requests.
 * @return A [OneResult] containing the [File] object representing the saved PDF file on success,
 * or an error result on failure.
 */
suspend fun Invoice.saveToStorage(
    root: File,
    coroutineContextProvider: CoroutineContextProvider,
    okHttpClient: OkHttpClient
): OneResult<File> {
    // Inline content takes precedence, and downloadLink is only used when content is null or
    // empty.
    return if (!this.invoicePdf?.content.isNullOrEmpty()) {
        val file = getFile(root)
        // The empty fallback is never reached because content was checked above. It is needed only
        // because the nullable property chain is not smart-cast.
        OneMediaPdfUtility.saveToStorage(pdfFile = file, content = this.invoicePdf?.content ?: "", contextProvider = coroutineContextProvider)
    } else if (!this.invoicePdf?.downloadLink.isNullOrEmpty()) {
        val file = getFile(root)
        OneMediaPdfUtility.downloadAndSaveToStorage(downloadLink = this.invoicePdf?.downloadLink ?: "", pdfFile = file, contextProvider = coroutineContextProvider, okHttpClient = okHttpClient)
    } else {
        OneResult.Error(message = "No file provided both content and downloadLink are either null or empty")
    }
}

/**
 * Returns the File object for the PDF associated with the given [Invoice].
 *
 * This function takes an [Invoice] object and a [File] object representing the root directory,
 * and returns a [File] object representing the PDF file associated with the invoice.
 *
 * @param root The root [File] object representing the directory where the invoices are stored.
 * @return A [File] object representing the PDF file for the given invoice.
 */
fun Invoice.getFile(root: File): File {
    // For example, productName "Gas" and invoiceDate 123 give "<root>/invoices/Gas_123.pdf".
    // Invoices with the same product and timestamp map to the same file.
    return File("$root/invoices/${String.format("%s_%d.pdf", this.productName, this.invoiceDate)}")
}

/**
 * Returns an invoice date formatted string
 *
 * @return A [String] object containing the formatted invoice date
 */
fun Invoice.getDateString(): String {
    // The German locale is fixed, so the text does not follow the device language. invoiceDate is
    // read as epoch milliseconds.
    return SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM, Locale.GERMAN).format(Date(this.invoiceDate))
}

/**
 * Returns an invoice date formatted string
 *
 * @return A [String] object containing the formatted invoice date
 */
fun Invoice.getDateFormatted(resources: Resources): String {
    return resources.getString(R.string.invoices_date_format, getDateString())
}

/**
 * Returns an invoice type formatted string for interim, final and others
 *
 * @return A [String] object containing the formatted invoice type
 */
fun Invoice.getType(context: Context): String {
    // Calendar uses the device's default time zone, so a timestamp near the turn of the year can
    // yield a different year depending on the zone.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this.invoiceDate
    // The match is case-sensitive. Any value other than these two exact strings gets the generic
    // "other" label.
    return when (this.type) {
        "FINAL" -> context.getString(R.string.invoice_type_final, calendar.get(Calendar.YEAR))
        "INTERIM" -> context.getString(R.string.invoice_type_interim, calendar.get(Calendar.YEAR))
        else -> context.getString(R.string.invoice_type_other, calendar.get(Calendar.YEAR))
    }
}
