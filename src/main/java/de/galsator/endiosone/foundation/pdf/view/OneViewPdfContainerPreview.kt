package de.galsator.endiosone.foundation.pdf.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.pdf.R
import de.galsator.endiosone.foundation.pdf.renderPdf
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible

/**
 * A class that loads PDF from the given [MediaSource] into
 * [de.galsator.endiosone.foundation.pdf.view.OneViewPdfImageView]
 * Use with [MediaSource.Content] or [MediaSource.url] as they are the only two source types
 * supported by this view.
 *
 * When [MediaSource.Content] is passed, the renderPdf extension will be used to
 * load the PDF into the [OneViewPdfImageView].
 *
 * When [MediaSource.url] is passed, [OneViewPdfUrlPreview] is used to render PDF in an
 * ImageView.
 *
 * Calling the [load] method with a media source whose type isn't PDF will
 * lead to [java.lang.IllegalArgumentException] being thrown.
 */
@Deprecated(
    message =
    "Don't use this anymore. If you want to display a downloaded file please use " +
            "de.galsator.endiosone.foundation.pdf.view.OneViewPdfImageView." +
            "If you want to display a URL please use de.galsator.endiosone.foundation." +
            "pdf.view.OnePdfPreviewView as a placeholder.",
    replaceWith = ReplaceWith(
        expression = "de.galsator.endiosone.foundation.pdf.view.OneViewPdfImageView"
    )
)
/**
 * The inflated layout holds the image view, the url preview and the error text, all looked up by
 * id.
 */
class OneViewPdfContainerPreview @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // This view is the root, so the inflated children become its direct children.
        inflate(context, R.layout.one_view_pdf_preview, this)
    }

    fun load(media: MediaSource) {
        // Any type other than PDF throws before any child view is changed.
        if (media.mediaType != MediaSource.MediaType.PDF) {
            throw IllegalArgumentException("Pdf Preview container supports only loading of PDF " +
                    "media type.")
        }

        // Local content takes precedence, and the url is used only when content is null.
        if (media.content != null) {
            showPdfFilePreview(media.content)
        } else {
            showPdfUrlPreview(media.url)
        }
    }

    private fun showPdfFilePreview(content: MediaSource.Content?) {
        // If the content has no local file, the image is removed and the empty-container message
        // is shown instead.
        content?.fileLocal?.let { pdfFile ->
            findViewById<OneViewPdfImageView>(R.id.one_view_pdf_preview_image).apply {
                hideError()
                renderPdf(pdfFile, 0)
                // Visibility is set from a posted message, one step after rendering is started.
                findViewById<OneViewPdfImageView>(R.id.one_view_pdf_preview_image)
                        .post { visible() }
            }
        } ?: run {
            // Gone also removes the image's space from the layout.
            findViewById<OneViewPdfImageView>(R.id.one_view_pdf_preview_image).gone()
            showError(resources.getString(R.string.one_pdf_empty_container))
        }
    }

    private fun showPdfUrlPreview(url: String?) {
        findViewById<OneViewPdfUrlPreview>(R.id.one_view_pdf_preview_url).apply {
            hideError()
            loadPdf(url)
            visible()
        }
    }

    private fun showError(message: String) {
        findViewById<OneTextView>(R.id.one_view_pdf_preview_error_text).apply {
            text = message
        }
        findViewById<OneTextView>(R.id.one_view_pdf_preview_error_text).visible()
    }

    private fun hideError() {
        // Invisible rather than gone, so the error text keeps its space in the layout.
        findViewById<OneTextView>(R.id.one_view_pdf_preview_error_text).invisible()
    }
}
