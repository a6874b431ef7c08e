/*
 * Shows a photo-attachment row that switches between an empty state and a filled state. In the
 * empty state it shows a description with the allowed attachment count. In the filled state it
 * hides that description and lists the attachments in a RecyclerView backed by
 * ImageAttachmentAdapter. Set the three listener properties before calling setupPhotosView,
 * because the filled state copies their current values into a freshly built adapter.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.photo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ImageAttachment
import de.galsator.endiosone.oneWidgetReport.ui.utils.setBackgroundColorFilter

class PhotosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the theme color is read the first time init tints the icon rather than at field
     * initialization.
     */
    private val secondaryColor: Int by lazy { ThemeComponent.commonColors.secondary }

    private var editable: Boolean = true

    /**
     * A null listener makes the matching tap do nothing, since each is invoked with a safe call.
     */
    var addAttachmentListener: (() -> Unit)? = null
    var viewAttachmentListener: ((ImageAttachment) -> Unit)? = null
    var deleteAttachmentListener: ((ImageAttachment) -> Unit)? = null

    private val photosLayout: View
    private val photoDescription: TextView
    private val photoIcon: AppCompatImageView
    private val photoRecyclerView: RecyclerView

    init {

        inflate(context, R.layout.view_report_edit_info_layout_photos, this)

        photosLayout = findViewById(R.id.item_report_edit_info_layout_photo)

        photoDescription = photosLayout.findViewById(R.id.item_report_edit_info_photo_value)
        photoIcon = photosLayout.findViewById(R.id.item_report_edit_info_photo_image)
        photoIcon.setBackgroundColorFilter(secondaryColor)

        photoRecyclerView = photosLayout.findViewById(R.id.item_report_edit_info_photo_recycler)
        // The spacing decoration is added once here, because adding it in setupPhotosView would
        // stack extra offsets on every rebind.
        photoRecyclerView.addItemDecoration(ItemOffsetDecoration(resources.getDimensionPixelOffset(R.dimen.half_grid_unit)))
    }

    fun setupPhotosView(
        imageAttachments: List<ImageAttachment>,
        photoFeatureEnabled: Boolean,
        allowedAttachmentsCount: Int,
        editable: Boolean
    ) {
        this.editable = editable

        // When not editable the click listener is cleared, so a handler set by an earlier setup
        // call on this same view stops firing.
        if (editable) {
            photosLayout.setOnClickListener { addAttachmentListener?.invoke() }
        } else {
            photosLayout.setOnClickListener(null)
        }

        photosLayout.isEnabled = photoFeatureEnabled

        // An empty list selects the empty state and its icon; one or more attachments select the
        // list and the attached icon.
        if (imageAttachments.isEmpty()) {
            setupViewEmpty(allowedAttachmentsCount)
            photoIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_without_attach))
        } else {
            setupViewFilled(imageAttachments)
            photoIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_with_attach))
        }
    }

    /**
     * The allowed count is formatted into the description string, so a count of 5 appears as that
     * number in the text.
     */
    private fun setupViewEmpty(allowedAttachmentsCount: Int) {
        photoDescription.text =
            resources.getString(R.string.report_edit_details_photos_desciption, allowedAttachmentsCount)
        photoDescription.visible()
        photoRecyclerView.gone()
    }

    private fun setupViewFilled(imageAttachments: List<ImageAttachment>) {
        photoDescription.gone()

        // A new adapter is built on each filled setup. Listeners are copied by value, so
        // reassigning a listener property later has no effect on the adapter until setupPhotosView
        // runs again.
        val attachmentsAdapter = ImageAttachmentAdapter(imageAttachments)

        attachmentsAdapter.addAttachmentListener = addAttachmentListener
        attachmentsAdapter.viewAttachmentListener = viewAttachmentListener
        attachmentsAdapter.deleteAttachmentListener = deleteAttachmentListener

        photoRecyclerView.adapter = attachmentsAdapter

        photoRecyclerView.visible()
    }
}
