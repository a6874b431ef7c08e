/*
 * Supplies RecyclerView cells for a list of image attachments: any entry equal to
 * ImageAttachment.EMPTY becomes an add button and every other entry a thumbnail cell.
 * getItemViewType picks the cell type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the list item to the holder. Both holders are inner classes, so their
 * click handlers read the adapter's three listener fields at tap time rather than holding copies.
 * The adapter keeps the list given at construction and has no method to replace it.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.photo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.ImageLoadingOptions
import de.galsator.endiosone.foundation.image.loadBitmap
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ImageAttachment
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter
import de.galsator.endiosone.oneWidgetReport.ui.utils.tintDrawable

class ImageAttachmentAdapter(private val imageAttachments: List<ImageAttachment> = emptyList()) :
    RecyclerView.Adapter<ImageAttachmentAdapter.ViewHolder>() {

    /**
     * Values returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_INSTANCE as TYPE_ADD.
     */
    companion object ViewTypes {
        const val TYPE_INSTANCE = 1
        const val TYPE_ADD = 2
    }

    var addAttachmentListener: (() -> Unit)? = null
    var deleteAttachmentListener: ((ImageAttachment) -> Unit)? = null
    var viewAttachmentListener: ((ImageAttachment) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            TYPE_INSTANCE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_report_edit_info_photo_cell, parent, false)

                ImageAttachmentViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_report_edit_info_photo_cell_add, parent, false)

                AddImageAttachmentViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every position is bound, including the add cell, whose bindData does nothing.
        holder.bindData(imageAttachments[position])
    }

    override fun getItemCount(): Int {
        return imageAttachments.size
    }

    override fun getItemViewType(position: Int): Int {
        // Compared with ==, that is equals, so equality rather than identity selects the add cell;
        // for a list [photo, EMPTY], positions 0 and 1 give TYPE_INSTANCE and TYPE_ADD.
        return if (imageAttachments.getOrNull(position) == ImageAttachment.EMPTY) {
            TYPE_ADD
        } else {
            TYPE_INSTANCE
        }
    }

    /**
     * Common base so onBindViewHolder can pass any item without checking which cell type it
     * created.
     */
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bindData(imageAttachment: ImageAttachment)
    }

    inner class AddImageAttachmentViewHolder(itemView: View) : ViewHolder(itemView) {

        private val secondaryColor: Int by lazy { ThemeComponent.commonColors.secondary }
        private val layoutView: View =
            itemView.findViewById(R.id.item_report_edit_info_layout_photo_cell_add)

        /**
         * Styling and the click handler are set once per holder, since this cell shows no per-item
         * data.
         */
        init {
            layoutView.background.setBackgroundColorFilter(secondaryColor)

            layoutView.findViewById<ImageView>(R.id.item_report_edit_info_photo_cell_add_plus)
                .tintDrawable(secondaryColor)

            layoutView.setOnClickListener { addAttachmentListener?.invoke() }
        }

        override fun bindData(imageAttachment: ImageAttachment) {

        }
    }

    inner class ImageAttachmentViewHolder(
        itemView: View,
        private var imageAttachment: ImageAttachment? = null
    ) : ViewHolder(itemView) {

        private val primaryColor: Int by lazy { ThemeComponent.commonColors.primary }
        private val iconDelete: ImageView =
            itemView.findViewById(R.id.item_report_edit_info_photo_cell_delete)
        private val imageView: ImageView =
            itemView.findViewById(R.id.item_report_edit_info_photo_cell_image)
        /**
         * Built once per holder, using the width itemView has at the moment the holder is
         * constructed.
         */
        private val imageLoadingOptions: ImageLoadingOptions = ImageLoadingOptions.Builder()
            .resizeWidth(itemView.width)
            .withPlaceHolder()
            .withError()
            .build()

        init {
            iconDelete.setBackgroundColorFilter(primaryColor)
        }

        override fun bindData(imageAttachment: ImageAttachment) {
            this.imageAttachment = imageAttachment

            // An attachment without a bitmap leaves the image view showing whatever it held
            // before.
            imageAttachment.bitmap?.let { bitmap ->
                imageView.loadBitmap(bitmap, imageLoadingOptions)
            }

            // Only editable attachments get the delete icon and the tap-to-view handler; both pass
            // this bound attachment to the adapter's listeners.
            if (imageAttachment.editable) {
                imageView.setOnClickListener { viewAttachmentListener?.invoke(imageAttachment) }
                iconDelete.visible()
                iconDelete.setOnClickListener {
                    deleteAttachmentListener?.invoke(
                        imageAttachment
                    )
                }
            } else {
                iconDelete.gone()
            }

        }
    }
}
