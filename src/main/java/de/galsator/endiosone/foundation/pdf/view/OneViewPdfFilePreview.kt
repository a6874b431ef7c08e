/*
 * Shows every page of a local PDF file as a vertical stack of images, and opens the file in a full
 * viewer when the view is tapped. setFile opens a page renderer only to read the page count and
 * closes it. It then clears the container and inflates one image row per page. Each row's
 * ImageView renders its page in a posted runnable, so rendering runs later on the UI thread rather
 * than during inflation. The click listener reads the file stored by setFile, so taps before
 * setFile do nothing.
 */
package de.galsator.endiosone.foundation.pdf.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import de.galsator.endiosone.foundation.intent.IntentParams
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.OneMediaPdfUtility
import de.galsator.endiosone.foundation.pdf.R
import de.galsator.endiosone.foundation.pdf.getPageRenderer
import de.galsator.endiosone.foundation.pdf.renderPdf
import java.io.File

class OneViewPdfFilePreview @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private var file: File? = null

    init {
        inflate(context, R.layout.one_view_pdf_file_preview, this)
        setOnClickListener {
            file?.let { file ->
                val data = IntentParams(
                    data = PdfPageInfo(file = file)
                )
                OneMediaPdfUtility.openPdf(context, data)
            }
        }
    }

    fun setFile(file: File) {
        this.file = file

        val renderer = getPageRenderer(file)
        val pageCount = renderer.pageCount
        renderer.close()

        // Clearing first means a repeated setFile call replaces the earlier pages instead of
        // appending to them, and a file with zero pages leaves the container empty.
        findViewById<LinearLayout>(R.id.one_view_pdf_file_preview_layout).removeAllViews()
        for (index in 0 until pageCount) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.one_view_pdf_image_preview,
                findViewById<LinearLayout>(R.id.one_view_pdf_file_preview_layout),
                false
            )
            val imageView: ImageView = view.findViewById(R.id.one_view_item_pdf_file_preview_image)
            imageView.post {
                imageView.renderPdf(file, index)
            }
            findViewById<LinearLayout>(R.id.one_view_pdf_file_preview_layout).addView(view)
        }
    }
}
