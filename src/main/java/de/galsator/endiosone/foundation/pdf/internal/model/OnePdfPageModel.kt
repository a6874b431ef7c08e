/*
 * Epoxy model that shows one page of a local PDF file in an image view. The file and page index
 * are its attributes, and the holder looks up the view by id.
 */
package de.galsator.endiosone.foundation.pdf.internal.model

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import de.galsator.endiosone.foundation.pdf.R
import de.galsator.endiosone.foundation.pdf.renderPdf
import de.galsator.endiosone.foundation.pdf.view.OneViewPdfImageView
import de.galsator.endiosone.foundation.views.epoxy.KotlinEpoxyHolder
import java.io.File

@EpoxyModelClass
abstract class OnePdfPageModel : EpoxyModelWithHolder<OnePdfPageModel.EntryHolder>() {

    @EpoxyAttribute var file: File? = null
    @EpoxyAttribute var page: Int = 0
    override fun bind(holder: EntryHolder) {
        file?.let { file ->
            holder.imagePreview.post {
                holder.imagePreview.renderPdf(file, page)
            }
        }
    }

    override fun getDefaultLayout(): Int = R.layout.one_view_pdf_image_preview

    inner class EntryHolder : KotlinEpoxyHolder() {
        val imagePreview by bind<OneViewPdfImageView>(R.id.one_view_item_pdf_file_preview_image)
    }
}
