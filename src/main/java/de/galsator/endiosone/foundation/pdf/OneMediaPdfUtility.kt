/*
 * Opens PDFs in an in-app viewer activity and writes PDF bytes to local files, either from Base64
 * text or from an HTTP download. Both suspend writers switch to the provider's io context and
 * create the file and its parent folders if needed. They return OneResult.Success with the file or
 * OneResult.Error instead of throwing. The type checks compare an extension derived from a URI
 * with MIME_TYPE_PDF.
 */
package de.galsator.endiosone.foundation.pdf

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import android.webkit.URLUtil

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.internal.OneMediaPdfActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.io.copyTo
import kotlin.io.use

import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

object OneMediaPdfUtility {

    const val MIME_TYPE_PDF = "pdf"

    fun openPdf(context: Context, intentParams: IntentParams<PdfPageInfo>) {
        val intent = OneMediaPdfActivity.intent(context, intentParams)
        // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a non-activity context such as
        // the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    suspend fun saveToStorage(
            contextProvider: CoroutineContextProvider,
            pdfFile: File,
            content: String): OneResult<File> = withContext(contextProvider.io()){
        return@withContext try {
            pdfFile.createFileIfNotExists()
            // Opening without append replaces any earlier content of the file.
            FileOutputStream(pdfFile).use { outputStream ->
                val decode = Base64.decode(content, Base64.DEFAULT)
                outputStream.write(decode)
            }
            OneResult.Success(pdfFile)
        } catch (e: Exception) {
            e.printStackTrace()
            OneResult.Error(e)
        }
    }

    suspend fun downloadAndSaveToStorage(
            contextProvider: CoroutineContextProvider,
            okHttpClient: OkHttpClient,
            pdfFile: File,
            downloadLink: String): OneResult<File> = withContext(contextProvider.io()){

        return@withContext try {
            val request = Request.Builder().url(downloadLink).build()
            val clientResponse = okHttpClient.newCall(request).execute()
            clientResponse.body?.let { responseBody ->
                val responseCode = clientResponse.code
                // Only 2xx responses are written to disk. Other codes and a missing body close the
                // response and return a generic error without creating the file.
                if (responseCode in 200..299) {
                    pdfFile.createFileIfNotExists()
                    responseBody.byteStream().use { inputStream ->
                        FileOutputStream(pdfFile).use { output ->
                            inputStream.copyTo(output)
                        }
                    }
                    clientResponse.close()
                    OneResult.Success(pdfFile)
                } else {
                    clientResponse.close()
                    OneResult.Error(message = "Oh no!")
                }
            } ?: run {
                clientResponse.close()
                OneResult.Error(message = "Oh no!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            OneResult.Error(e)
        }
    }

    @Throws(IOException::class)
    internal fun File.createFileIfNotExists() {
        if (!exists()) {
            parentFile?.mkdirs()
            createNewFile()
        }
    }
}

/**
 * Builds root/pdf/<string>_<hashCode>.pdf, so "report" maps to root/pdf/report_<hash of
 * "report">.pdf and the same string always maps to the same path.
 */
fun String.getPdfFile(root: File): File =
        File(root.toString().plus("/pdf/").plus("%s_%d.pdf".format(this, hashCode())))

fun File?.isValidPdfFile(context: Context): Boolean =
        this?.let {
            // A plain file path parsed as a URI has no content scheme, so getMimeType takes the
            // path-extension branch.
            val uri = Uri.parse(it.path)
            it.exists() && uri.getMimeType(context).equals(OneMediaPdfUtility.MIME_TYPE_PDF)
        } ?: false

fun String?.isValidPdfUrl(context: Context): Boolean =
        if (URLUtil.isValidUrl(this)) {
            val uri = Uri.parse(this)
            uri.getMimeType(context).equals(OneMediaPdfUtility.MIME_TYPE_PDF)
        } else {
            false
        }

/**
 * Returns a file extension, not a MIME type. Content URIs map the resolver's type to its
 * extension, and other URIs take the extension from the path, so /x/a.pdf gives pdf.
 */
fun Uri.getMimeType(context: Context): String? {
    return if (scheme == ContentResolver.SCHEME_CONTENT) {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(this))
    } else {
        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path.orEmpty())).toString())
    }
}
