/*
 * Saves a contract's PDF under root/contracts. Inline content takes priority over the download
 * link, and an error result comes back when neither is set. getFile fixes the target path, so both
 * save routes write to the same file.
 */
package de.galsator.endiosone.oneWidgetContracts.ui.extensions

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.one.erpconnector.responses.Contract
import okhttp3.OkHttpClient
import java.io.File

suspend fun Contract.saveToStorage(
    root: File,
    okHttpClient: OkHttpClient
): OneResult<File> =
    if (!this.contractPdf?.content.isNullOrEmpty()) {
        OneMediaPdfUtility.saveToStorage(
            UtilsComponent.coroutineContextProvider,
            this.getFile(root),
            this.contractPdf?.content ?: ""
        )
    } else if (!this.contractPdf?.downloadLink.isNullOrEmpty()) {
        OneMediaPdfUtility.downloadAndSaveToStorage(
            UtilsComponent.coroutineContextProvider,
            okHttpClient,
            this.getFile(root),
            this.contractPdf?.downloadLink ?: ""
        )
    } else {
        OneResult.Error(message = "No file provided both content and downloadLink are either null or empty")
    }

/**
 * The name comes from contractNumber alone, e.g. number 4711 gives root/contracts/4711.pdf, and a
 * null number gives null.pdf.
 */
fun Contract.getFile(root: File): File =
    File("$root/contracts/${String.format("%s.pdf", this.contractNumber)}")
