/*
 * Stores a PDF response on disk and chooses its path. getFile builds a path under root from the
 * Pdf's hashCode, and saveToStorage writes the content there through OneMediaPdfUtility.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.utils.extentions

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.one.erpconnector.responses.Pdf
import java.io.File

suspend fun Pdf.saveToStorage(contextProvider: CoroutineContextProvider, pdfFile: File): OneResult<File> =
        OneMediaPdfUtility.saveToStorage(contextProvider, pdfFile, this.content.orEmpty())

fun Pdf.getFile(root: File): File =
        File("$root/sepaMandate/${String.format("%s.pdf", this.hashCode())}")
