/*
 * Renders one PDF page into a bitmap scaled to fit a target size, mainly to show it in an
 * ImageView. The ImageView extension passes its own width and height to renderPdfPageBitmap. That
 * function opens a PdfRenderer through getPageRenderer, draws the page, and closes both page and
 * renderer in nested finally blocks. Failures are printed and returned as false or null rather
 * than thrown.
 */
package de.galsator.endiosone.foundation.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView

import java.io.File

import kotlin.math.max
import kotlin.math.min

/**
 * Uses the view's current size, so a view that is not laid out yet (0×0) gives a zero scale.
 * Bitmap.createBitmap then throws, and the call ends as false.
 */
fun ImageView.renderPdf(file: File, pageIndex: Int): Boolean {
    try {
        val bitmap = renderPdfPageBitmap(PdfPageRenderInfo(file, pageIndex, width, height))
        if (bitmap != null) {
            setImageBitmap(bitmap)
            invalidate()
            return true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun renderPdfPageBitmap(pageRenderInfo: PdfPageRenderInfo): Bitmap? {
    try {
        val renderer = getPageRenderer(pageRenderInfo.file)
        try {
            val requestedWidth = pageRenderInfo.width.toFloat()
            val requestedHeight = pageRenderInfo.height.toFloat()

            // Clamp the requested page index into the document's page range
            val page = renderer.openPage(min(max(pageRenderInfo.pageIndex, 0), renderer.pageCount - 1))
            try {
                val pageWidth = page.width
                val pageHeight = page.height
                if (pageWidth != 0 && pageHeight != 0) {
                    val width = pageWidth.toFloat()
                    val height = pageHeight.toFloat()
                    // The smaller ratio keeps the aspect ratio. For example, a 600×800 page fit
                    // into 300×300 gives min(0.5, 0.375) = 0.375 and a 225×300 bitmap.
                    val scale = min(requestedWidth / width, requestedHeight / height)
                    val bitmap =
                        Bitmap.createBitmap((width * scale).toInt(), (height * scale).toInt(), Bitmap.Config.ARGB_8888)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    return bitmap
                }
            } finally {
                page.close()
            }
        } finally {
            renderer.close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun getPageRenderer(file: File): PdfRenderer {
    val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    try {
        return PdfRenderer(descriptor)
    } catch (e: Exception) {
        // No renderer owns the descriptor yet when construction fails, so it is closed here before
        // rethrowing.
        descriptor.close()
        throw e
    }
}
